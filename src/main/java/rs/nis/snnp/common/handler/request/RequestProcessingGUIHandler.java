/*
 * Runs one request on its own thread: the SendRequest gets the answer, then the ProcessingGUI
 * receives it together with the activity.
 */
package rs.nis.snnp.common.handler.request;

import rs.nis.snnp.common.activity.BaseActivity;
import rs.nis.snnp.common.handler.request.data.SendRequestData;
import rs.nis.snnp.common.handler.request.exception.ShowOnGUIException;

/**
 * Sends a request off the UI thread, then hands the answer to the processing GUI. A
 * ShowOnGUIException's message is shown in the activity.
 */
public class RequestProcessingGUIHandler extends Thread {

    private final SendRequest sendRequest;
    private final ProcessingGUI processingGUI;
    private final SendRequestData sendRequestData;
    private final BaseActivity activity;

    public RequestProcessingGUIHandler(SendRequest sendRequest, ProcessingGUI processingGUI, SendRequestData sendRequestData, BaseActivity activity) {
        this.sendRequest = sendRequest;
        this.processingGUI = processingGUI;
        this.sendRequestData = sendRequestData;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Both calls run on this background thread, so processingGUI must move its UI work to the
        // main thread itself. Only ShowOnGUIException becomes a dialog, through showErrorMessage,
        // which posts to the UI thread.
        try {
            Object response = sendRequest.sendRequest(sendRequestData, activity);
            processingGUI.processingGUI(response, activity);
        } catch (ShowOnGUIException ex) {
            activity.showErrorMessage(ex.getMessage());
        }
    }
}
