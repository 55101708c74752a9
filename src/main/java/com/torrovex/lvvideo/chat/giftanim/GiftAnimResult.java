/*
 * Outcome of one gift animation play: isSuccess is true only when result is 0, and the three codes
 * carry the error detail.
 */
package com.torrovex.lvvideo.chat.giftanim;

public class GiftAnimResult {
    public int result;        //动画播放结果，0：成功，-1：失败
    public int errCode;       //对应错误码
    public int subCode;       //错误扩散码1
    public int extraCode;    //扩散码2

    public GiftAnimResult() {
    }

    /**
     * Base animator failures use result -1 with extraCode 0, for example (-1, -2, -1, 0) when the
     * device check fails. subCode has no accessor, so it is read through the public field.
     */
    public GiftAnimResult(int result, int errCode, int subCode, int extraCode) {
        this.result = result;
        this.errCode = errCode;
        this.subCode = subCode;
        this.extraCode = extraCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getResult() {
        return result;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }

    public int getExtraCode() {
        return extraCode;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
