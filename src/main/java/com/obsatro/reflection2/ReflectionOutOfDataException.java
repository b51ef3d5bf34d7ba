/*
 * Exception with code 4, the same as marshal failure, whose constructors are package-private so
 * only this package creates it.
 */
package com.obsatro.reflection2;

public final class ReflectionOutOfDataException extends ReflectionException
{
  private static final long serialVersionUID = -3937544184618696732L;

  ReflectionOutOfDataException()
  {
    super(4, "Data packet is 'out of data'");
  }

  ReflectionOutOfDataException(String message)
  {
    super(4, message);
  }
}
