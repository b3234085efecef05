/*
 * Holds a SignalSession plus target and text strings while SignalChannel.sendMessage is suspended;
 * it resumes sendMessage, not any upload method.
 */
package app.channel;

import t7.c_2;

public final class FileUploadContinuation
        extends c_2 {
    public SignalSession session;
    public String text;
    public Object result;
    public int label;
    public String target;
    public final SignalChannel owner;

    public FileUploadContinuation(SignalChannel signalChannel, c_2 continuation) {
        super(continuation);
        this.owner = signalChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendMessage(null, null, null, this);
    }
}
