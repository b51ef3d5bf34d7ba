/*
 * One-shot meeting point between the side that shows the PIN and the registration waiting for a
 * decision. A CountDownLatch with count one is released by accept or cancel, and await blocks
 * until then. isAccepted then tells the waiter which choice was made. Only the first release
 * changes the latch, but each later call still sets its own flag.
 */
package app.registration;

import java.util.concurrent.CountDownLatch;

public class Registration {

    private final String pin;
    /**
     * A count of one means a single accept or cancel releases every waiter.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    private boolean accepted = false;
    private boolean cancelled = false;

    Registration(String pin) {
        this.pin = pin;
    }

    /**
     * Accept device registration.
     */
    public void accept() {
        this.accepted = true;
        latch.countDown();
    }

    /**
     * Waits until the registration is accepted or cancelled.
     *
     * @throws ClientException is thrown if waiting was interrupted.
     */
    void await() throws ClientException {
        try {
            // Waits without a timeout, so the registration stays blocked until accept, cancel or
            // an interrupt.
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt aborts the registration with REGISTRATION_PROCESS_ERROR.
            throw new ClientException("Waiting for caller was interrupted. Abort registration.", e, ClientException.ErrorCode.REGISTRATION_PROCESS_ERROR);
        }
    }

    /**
     * Cancel device registration.
     */
    public void cancel() {
        this.cancelled = true;
        latch.countDown();
    }

    /**
     * Gets the PIN that the user compares with the one the vehicle shows.
     */
    public String getPin() {
        return pin;
    }

    boolean isAccepted() {
        return this.accepted;
    }
}
