package com.brineria.czyydctbx.exception;

/**
 * This is unchecked, so callers need not declare it. Each constructor passes its arguments
 * straight to RuntimeException.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * 无参构造方法。
	 */
	public BaseException() {
		super();
	}

	/**
	 * 有参的构造方法。
	 * 
	 * @param message
	 *            String 表示捕获到的异常信息。
	 */
	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 有参的构造方法。
	 * 
	 * @param message
	 *            String 表示捕获到的异常信息。
	 */
	public BaseException(String message) {
		super(message);
	}
	/**
	 * 有参的构造方法。
	 * 
	 * @param cause
	 *            Throwable 表示捕获到的异常信息。
	 */
	public BaseException( Throwable cause ) {
		super(cause);
	}
}
