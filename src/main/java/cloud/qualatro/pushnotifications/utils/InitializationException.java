package cloud.qualatro.pushnotifications.utils;

/**
 * Thrown when a topic call is made before {@code QualaTroMessaging.initialize} has run.
 */
public class InitializationException extends Exception {

    public InitializationException() {
        super("QualaTroMessaging.initialize must be called first");
    }
}
