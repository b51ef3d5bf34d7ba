/*
 * Carries an exception across a Parcel as plain data: writeToParcel records the exception's class
 * name, message and stack trace, and CREATOR reads them back in the same order. CREATOR then
 * rebuilds an exception of that class by name through ReflectionUtils. If the class cannot be
 * found or built, the receiver gets a plain RuntimeException with the same message, so the type
 * may change but the message and stack frames survive.
 */
package com.obsatro.extension.services.aomc.api;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.extension.services.aomc.api.util.Log;
import com.obsatro.extension.services.aomc.internals.ReflectionUtils;

@com.obsatro.extension.services.aomc.api.util.SuppressWarnings("NM_CLASS_NOT_EXCEPTION")
public class ApiException implements Parcelable {

    private static final String TAG = "ApiException";

    /**
     * The wrapped exception, which getException returns as is; on the receiving side it is always
     * a RuntimeException built by CREATOR.
     */
    private final Exception mException;

    public static final Parcelable.Creator<ApiException> CREATOR = new Parcelable.Creator<ApiException>() {
        @Override
        public ApiException createFromParcel(final Parcel source) {
            final String className = source.readString();
            final String message = source.readString();
            final int stackTraceLen = source.readInt();
            // Every frame needs several more reads, so a count larger than the remaining bytes
            // cannot be genuine. For example, a count of 3 with 2 bytes left is rejected here,
            // before the array is allocated.
            if (stackTraceLen < 0 || stackTraceLen > source.dataAvail()) {
                throw new BadParcelableException("Invalid stack trace length " + stackTraceLen);
            }
            final StackTraceElement[] stackTrace = new StackTraceElement[stackTraceLen];
            for (int i = 0; i < stackTraceLen; ++i) {
                final String declaringClass = source.readString();
                final String methodName = source.readString();
                final String fileName = source.readString();
                final int lineNumber = source.readInt();
                stackTrace[i] = new StackTraceElement(declaringClass, methodName, fileName, lineNumber);
            }
            // A null class from getClassFromName skips reflection and falls through to the plain
            // RuntimeException below.
            final Class<?> clazz = getClassFromName(className);
            RuntimeException exception = null;
            if (clazz != null) {
                exception = ReflectionUtils.createRuntimeExceptionFromClass((Class<RuntimeException>) clazz, message);
            }
            if (null == exception) {
                exception = new RuntimeException(message);
            }
            // The sender's frames replace the ones captured while the exception was constructed
            // here, so the trace points at the remote code.
            exception.setStackTrace(stackTrace);
            return new ApiException(exception);
        }

        @Override
        public ApiException[] newArray(final int size) {
            return new ApiException[size];
        }
    };

    public ApiException(final Exception exception) {
        mException = exception;
    }

    /**
     * Resolves a class with Class.forName; an unknown name is logged and gives null rather than an
     * exception.
     */
    static Class<?> getClassFromName(final String className) {
        Class<?> exceptionClazz = null;
        try {
            exceptionClazz = Class.forName(className);
        } catch (final ClassNotFoundException e) {
            if (Log.E) {
                Log.e(TAG, "Cannot find class[" + className + "]", e);
            }
        }
        return exceptionClazz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Exception getException() {
        return this.mException;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order of these writes must match the reads in createFromParcel exactly, field by
        // field and frame by frame.
        dest.writeString(this.mException.getClass().getName());
        dest.writeString(this.mException.getMessage());
        final StackTraceElement[] stackTrace = this.mException.getStackTrace();
        dest.writeInt(stackTrace.length);
        for (final StackTraceElement stackTraceElement : stackTrace) {
            dest.writeString(stackTraceElement.getClassName());
            dest.writeString(stackTraceElement.getMethodName());
            dest.writeString(stackTraceElement.getFileName());
            dest.writeInt(stackTraceElement.getLineNumber());
        }
    }
}
