/*
 * Exception carrying error code 2, REFLECTION_ERROR_UNKNOWN_FUNCTION; when a male proxy throws it,
 * dispatch rewinds the buffer and retries the message on the female entry with the same id.
 */
package com.obsatro.reflection2;

public final class ReflectionUnknownFunctionException extends ReflectionException
{
  private static final long serialVersionUID = -3152721759890898683L;

  public ReflectionUnknownFunctionException()
  {
    super(2, "Trying to invoke an unknown function on this interface");
  }

  public ReflectionUnknownFunctionException(String message)
  {
    super(2, message);
  }

  public ReflectionUnknownFunctionException(String message, Throwable cause)
  {
    super(2, message, cause);
  }

  public ReflectionUnknownFunctionException(Throwable cause)
  {
    super(2, cause);
  }
}
