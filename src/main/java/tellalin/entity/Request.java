/*
 * Represents one teleport request from a sender to a receiver, with a mutable accepted flag and a
 * CountDown timer. Equality and hash use only sender and receiver, so two requests between the
 * same pair in the same direction match whatever their countdown or accepted state.
 * TeleportController relies on this when it removes requests from its lists.
 */
package tellalin.entity;

import tellalin.utilities.CountDown;

import java.util.UUID;

public class Request {

    private final UUID sender;

    private final UUID receiver;

    private CountDown countDown;

    private boolean accepted;

    public Request(UUID sender, UUID receiver) {
        this.sender = sender;
        this.receiver = receiver;
        this.accepted = false;
    }

    public UUID getSender() {
        return sender;
    }

    public UUID getReceiver() {
        return receiver;
    }

    public void setCountDown(CountDown countDown) {
        this.countDown = countDown;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * setCountDown must be called first, or countDown is null and these three methods throw
     * NullPointerException.
     */
    public void startCountDownRequest() {
        countDown.startRequest();
    }

    public void startCountDownAccept() {
        countDown.startAccept();
    }

    public void cancelCountDown() {
        countDown.cancel();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Request request = (Request) o;

        if (!sender.equals(request.sender)) return false;
        return receiver.equals(request.receiver);
    }

    @Override
    public int hashCode() {
        int result = sender.hashCode();
        result = 31 * result + receiver.hashCode();
        return result;
    }
}
