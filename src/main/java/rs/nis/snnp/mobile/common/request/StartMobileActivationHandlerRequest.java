/*
 * Couples the start-mobile-activation send request with its processing GUI and passes both, with
 * the request data and activity, to the generic request-processing base handler.
 */
package rs.nis.snnp.mobile.common.request;

import rs.nis.snnp.common.activity.BaseActivity;
import rs.nis.snnp.common.handler.request.RequestProcessingGUIHandler;
import rs.nis.snnp.common.handler.request.SendRequest;
import rs.nis.snnp.common.handler.request.data.SendRequestData;
import rs.nis.snnp.mobile.common.request.gui.processing.StartMobileActivationProcessingGUI;
import rs.nis.snnp.mobile.common.request.send.StartMobileActivationSendRequest;

public class StartMobileActivationHandlerRequest extends RequestProcessingGUIHandler {

    /**
     * Builds a new send request and a processing GUI bound to the same activity it passes to the
     * base.
     */
    public StartMobileActivationHandlerRequest(SendRequestData sendRequestData, BaseActivity activity) {
        super(new StartMobileActivationSendRequest(), new StartMobileActivationProcessingGUI(activity), sendRequestData, activity);
    }

    /**
     * Accepts any SendRequest, not only the start-activation one, so callers can supply their own
     * request and GUI.
     */
    public StartMobileActivationHandlerRequest(SendRequest sendRequest, StartMobileActivationProcessingGUI processingGUI, SendRequestData sendRequestData, BaseActivity activity) {
        super(sendRequest, processingGUI, sendRequestData, activity);
    }

}
