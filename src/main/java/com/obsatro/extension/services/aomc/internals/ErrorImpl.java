/*
 * Runtime exception that carries a reason and an optional cause and exposes them through the Error
 * interface, with the cause's stack trace given as text.
 */
package com.obsatro.extension.services.aomc.internals;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorImpl extends RuntimeException implements com.obsatro.extension.services.aomc.Error
{

    public ErrorImpl()
    {
        super();
    }

    public ErrorImpl(String reason)
    {
        super(reason);
    }

    public ErrorImpl(String reason, Throwable cause)
    {
        super(reason, cause);
    }

    public ErrorImpl(Throwable cause)
    {
        super(cause);
    }

    private static final long serialVersionUID = 8190555173636584748L;

    @Override
    public String getErrorMessage()
    {
        return getMessage();
    }

    @Override
    public String getStackTraceString()
    {
        // Only the cause's trace is rendered; with no cause the result is an empty string, not
        // this exception's own trace.
        Throwable cause = getCause();
        if (cause == null)
        {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter pwriter = new PrintWriter(writer);
        cause.printStackTrace(pwriter);
        return writer.toString();
    }

}
