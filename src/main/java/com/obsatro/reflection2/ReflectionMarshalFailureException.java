/*
 * Exception carrying error code 4, REFLECTION_ERROR_MARSHAL_FAILURE; sendMessage throws it for
 * messages under 3 bytes after reporting to the error handler, and dispatch deactivates a side
 * whose proxy throws it.
 */
package com.obsatro.reflection2;

public final class ReflectionMarshalFailureException extends ReflectionException
{
  private static final long serialVersionUID = 1122841863208089941L;

  public ReflectionMarshalFailureException()
  {
    super(4, "Could not marshal the method call");
  }

  public ReflectionMarshalFailureException(String message)
  {
    super(4, message);
  }

  public ReflectionMarshalFailureException(String message, Throwable cause)
  {
    super(4, message, cause);
  }

  public ReflectionMarshalFailureException(Throwable cause)
  {
    super(4, cause);
  }
}
