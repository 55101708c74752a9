/*
 * Exception that carries a server error code, as distinct from an HTTP failure; getMessage appends
 * the code to the message, or gives only the code when there is no message.
 */
package com.app.common.http;

/*
 * 专门用于处理返回的错误码，用于区分出与Http异常
 * */
public class RespErrCodeException extends HttpException
{

	private static final long serialVersionUID = 5534878268376282140L;

	private int mErrCode;

	public int getErrCode()
	{
		return mErrCode;
	}

	public RespErrCodeException(int errCode, String message)
	{
		super(message);
		mErrCode = errCode;
	}

	@Override
	public String getMessage()
	{
		if (super.getMessage() != null)
		{
			return super.getMessage() + "   mErrCode = " + mErrCode;
		}
		else
		{
			return "mErrCode = " + getErrCode();
		}
	}
}
