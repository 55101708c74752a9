/*
 * Drives a split view in which a divider slides across the screen, and crops each pane's picture
 * to fit that pane's share. On each frame, getVertexRect turns the time since that side's last
 * call into a clamped step. It moves dividerPosition along the current direction and writes the
 * pane edge into a shared OpenGL vertex rect. It also updates leftRatio or rightRatio, which
 * computeCropRect uses to pick texture coordinates for a source of a given size. The side-1 call
 * stores the new position and pushes ratio to the listener; setTimes and getDirection choose the
 * direction, and reset restores the rest values.
 */
package app.zalmerio;

import android.graphics.RectF;
import android.os.SystemClock;

import app.context.AppState;
import com.app.live.utils.DimenUtils;

public class DividerAnimator {



    /**
     * getDirection compares this with currentTime: larger gives DIRECTION_FORWARD, smaller gives
     * DIRECTION_BACKWORD, and equal gives DIRECTION_ORIGIN.
     */
    public long targetTime;  //要缩放到的目标时间

    public long currentTime;  //当前时间

    /**
     * Clock reading, in elapsedRealtime milliseconds, of the last getVertexRect call for side 0,
     * from which the next call measures its step. Both start fields keep the default 0 until the
     * first call, so the first step is limited only by each branch's cap.
     */
    public long leftAnimStart;  //左缩放开始时间

    /**
     * Same role for side 1; reset leaves both start times as they are.
     */
    public long rightAnimStart;  //右缩放开始时间

    /**
     * Half the screen width in pixels, read once when the class loads. Pixel offsets are divided
     * by it to get OpenGL x offsets, since each pane spans one unit of the -1..1 range; a
     * 1080-pixel screen gives 540.
     */
    public static final float halfScreenWidth = 1.0f * DimenUtils.getScreenWidth(AppState.getAppContext())/2;

    /**
     * Resting value of dividerPosition, a fifth of half the screen (108 on a 1080 screen). The
     * caps keep dividerPosition between 0 and twice this value, so a pane edge moves at most 0.2
     * in OpenGL x, and steps advance this many pixels per second.
     */
    public static final float snapDistance = halfScreenWidth * 0.2f;

    /**
     * Target width-to-height ratio for computeCropRect. getVertexRect sets it to 3/4 times the
     * pane's width in OpenGL units, which is 1 + edge for the left pane and 1 - edge for the
     * right, so a wider pane asks for a wider crop.
     */
    public float leftRatio = 3.0f/4.0f; //左边形状比
    public float rightRatio = 3.0f/4.0f;  //右边形状比=3.0f/4.0f

    /**
     * Divider offset in pixels, where snapDistance means centred; only the side-1 branches of
     * getVertexRect move it, and reset restores it.
     */
    public float dividerPosition = snapDistance; //默认分割条在左边屏幕右边缘时的偏移量

    /**
     * Left pane width over right pane width in OpenGL units, (1 + e)/(1 - e) for pane edge e. It
     * stays 0 until the first side-1 getVertexRect call and is 1 when centred.
     */
    public float ratio;

    /**
     * Read by getVertexRect: BACKWORD moves the divider toward 0, FORWARD moves it toward twice
     * snapDistance, and any other value moves it back to snapDistance.
     */
    public int direction = 0;   //移动方向

    /**
     * Vertex rect for the left pane, with x from -1 to 1 and y from top 1 to bottom -1.
     * getVertexRect changes only left and right and returns this same object, so any reference a
     * caller keeps sees later changes.
     */
    public RectF mLeftOpneGLRect = new RectF(-1, 1, 1, -1); //初始化

    public RectF mRightOpneGLRect = new RectF(-1, 1, 1, -1);

    /**
     * Texture rect for the left pane, from 0 to 1 with top 1 and bottom 0; computeCropRect
     * rewrites and returns this same object for side 0.
     */
    public RectF mLeftOpneGLRectNormal = new RectF(0, 1, 1, 0);

    public RectF mRightOpneGLRectNormal = new RectF(0, 1, 1, 0);

    public DividerRatioListener listener;

    /**
     * Hands the current ratio to the listener if one is set; getVertexRect calls this at the end
     * of each side-1 call.
     */
    public void notifyRatio(){
        if (listener != null){
            listener.onRatioChanged(ratio);
        }
    }


    /**
     根据传入的width， height 计算出不同区域的记得裁剪点
     width  height 源数据的宽和高

     side 算哪边区域的坐标 左边0，或者右边1
     */
    public RectF computeCropRect(int side, int width, int height) {

        // A zero size returns null without touching either rect, so the divisions by width and
        // height below never run on zero.
        if (width == 0 || height == 0) {
            return null;
        }

        //不同方向输入的坐标系不一样
        RectF tempRectF = null;
        // Side 0 uses the left pane's rect and leftRatio; any other value uses the right pane's.
        if (side == 0) {
            //左边
            tempRectF = mLeftOpneGLRectNormal;
        } else {
            //右边
            tempRectF = mRightOpneGLRectNormal;
        }

        // Source aspect as width over height. Only an exact float match with the target keeps the
        // full frame; otherwise one of the crop branches runs.
        float imageRatio = 1.0f*width/height;


        if (side == 0) {
            if (imageRatio == leftRatio) {
                //比例一致, 直接全屏
                tempRectF.left = 0;
                tempRectF.top = 1;
                tempRectF.right = 1;
                tempRectF.bottom = 0;

            } else if (imageRatio > leftRatio) {
                //左右裁剪
                float crop = (width - height * leftRatio)/2;
                float x = 0;
                float y = 1;
                float x1 = 1;
                float y1 = 0;
                // Trims equal strips from both sides so the kept width is height times leftRatio.
                // Example: 1280x720 with 0.75 keeps 540 px and crop is 370, so x is about 0.289
                // and x1 about 0.711.
                x = crop/width;
                x1 = 1 - crop/width;
                tempRectF.left = x;
                tempRectF.top = y;
                tempRectF.right = x1;
                tempRectF.bottom = y1;

            } else {
                //上下裁减
                float crop = (height - width / leftRatio)/2;
                float x = 0;
                float y = 1;
                float x1 = 1;
                float y1 = 0;
                // Trims top and bottom so the kept height is width divided by leftRatio. Example:
                // 720x1280 with 0.75 keeps 960 px and crop is 160, so bottom is 0.125 and top
                // 0.875, keeping top above bottom as in the default rect.
                y1 = crop/height;
                y = 1 - crop/height;

                tempRectF.left = x;
                tempRectF.top = y;
                tempRectF.right = x1;
                tempRectF.bottom = y1;
            }
        } else {
            //右边


            if (imageRatio == rightRatio) {
                //比例一致, 直接全屏
                tempRectF.left = 0;
                tempRectF.top = 1;
                tempRectF.right = 1;
                tempRectF.bottom = 0;

            } else if (imageRatio > rightRatio) {
                //左右裁剪
                float crop = (width - height * rightRatio)/2;
                float x = 0;
                float y = 1;
                float x1 = 1;
                float y1 = 0;
                // Same side crop as for the left pane, using rightRatio.
                x = crop/width;
                x1 = 1 - crop/width;
                tempRectF.left = x;
                tempRectF.top = y;
                tempRectF.right = x1;
                tempRectF.bottom = y1;

            } else {
                //上下裁减
                float crop = (height - width / rightRatio)/2;
                float x = 0;
                float y = 1;
                float x1 = 1;
                float y1 = 0;
                y1 = crop/height;
                y = 1 - crop/height;

                tempRectF.left = x;
                tempRectF.top = y;
                tempRectF.right = x1;
                tempRectF.bottom = y1;
            }

        }
        // Returns the shared field object, so a second call for the same side overwrites the rect
        // returned by the first.
        return tempRectF;

    }


    /**
     * 获取屏幕上的顶点位置
     * @param side 算左边区域的顶点坐标 还是右边区域的顶点坐标
     */
    public RectF getVertexRect(int side) {
        //不同方向输入的坐标系不一样
        RectF tempRectF = null;
        // Side 0 writes the left pane's vertex rect and reads leftAnimStart; any other value
        // writes the right pane's rect and reads rightAnimStart.
        if (side == 0) {
            //左边
            tempRectF = mLeftOpneGLRect;
        } else {
            //右边
            tempRectF = mRightOpneGLRect;
        }

        // This local shadows the currentTime field: it is the elapsedRealtime clock in
        // milliseconds and has no link to the value passed to setTimes.
        long currentTime = SystemClock.elapsedRealtime();

        // Three cases, by where the divider stands: exactly at rest, left of rest, or right of
        // rest. Only side-1 branches save dividerPosition, while side 0 adds its own step without
        // storing it. Both pane edges therefore agree for a frame only when side 0 is computed
        // before side 1.
        if (dividerPosition == snapDistance) {
            if (side == 0) {
                //左边
                if (direction == DIRECTION_BACKWORD) {
                    // The step is snapDistance pixels per elapsed second, capped at snapDistance
                    // so the divider stops at 0. Example: on a 1080 screen, 50 ms gives 5.4 px, so
                    // left_right is 0.01 and the left pane ends at -0.01.
                    float seek_pos = Math.min((currentTime - leftAnimStart)*(snapDistance)/1000, snapDistance);  //计算出补间动画的位移量
                    float left_right =seek_pos/ halfScreenWidth;
                    tempRectF.left = -1;
                    tempRectF.right =0 - left_right;
                    // A narrower pane gets a smaller target: 0.99 times 3/4 is 0.7425 for the
                    // example step.
                    leftRatio = (1-left_right)*3/4;
                } else if (direction == DIRECTION_FORWARD){
                    float seek_pos = Math.min((currentTime - leftAnimStart)*(snapDistance)/1000, snapDistance);  //计算出补间动画的位移量
                    float left_right = seek_pos/ halfScreenWidth;
                    tempRectF.left = -1;
                    tempRectF.right = 0 + left_right;
                    leftRatio = (1+left_right)*3/4;
                } else {
                    // At rest and not moving, the left pane fills -1 to 0 with the base 3/4 ratio.
                    tempRectF.left = -1;
                    tempRectF.right = 0;
                    leftRatio = 3.0f/4.0f;
                }
            } else {
                //右边
                if (direction == DIRECTION_BACKWORD) {
                    float seek_pos = Math.min((currentTime - rightAnimStart)*(snapDistance)/1000, snapDistance);  //计算出补间动画的位移量
                    float left_right = seek_pos/ halfScreenWidth;
                    tempRectF.left = 0- left_right;
                    tempRectF.right =1;
                    // Side 1 commits the move so the next frame starts from the new position, for
                    // example 108 - 5.4 = 102.6.
                    dividerPosition -= seek_pos;
                    rightRatio = (1+left_right)*3/4;
                    // Left width over right width: (1 - 0.01)/(1 + 0.01) is about 0.980 for the
                    // example step.
                    ratio = (1 - left_right)/(1 +left_right);

                    String m = "getVertexRect:a mDividerToLeftEdge = " + dividerPosition;

                } else if (direction == DIRECTION_FORWARD){
                    // Mirror of the backward step: 50 ms on a 1080 screen moves the right pane's
                    // left edge to 0.01 and dividerPosition to 113.4, and sets ratio to about
                    // 1.020.
                    float seek_pos = Math.min((currentTime - rightAnimStart)*(snapDistance)/1000, snapDistance);  //计算出补间动画的位移量
                    float left_right =seek_pos/ halfScreenWidth;
                    tempRectF.left = 0+ left_right;
                    tempRectF.right =1;
                    dividerPosition += seek_pos;
                    rightRatio = (1-left_right)*3/4;
                    ratio = (1+left_right)/(1 - left_right);

                    String m = "getVertexRect:b mDividerToLeftEdge = " + dividerPosition;

                } else {
                    tempRectF.left = 0;
                    tempRectF.right = 1;
                    // Centred and still, so position, rightRatio and ratio are written back to
                    // their rest values.
                    dividerPosition = snapDistance;
                    rightRatio = 3.0f/4.0f;
                    ratio = 1;

                    String m = "getVertexRect:c mDividerToLeftEdge = " + dividerPosition;
                }

            }
        } else if(dividerPosition < snapDistance){

            if (side == 0) {
                //左边
                if (direction == DIRECTION_BACKWORD) {
                    // Backward from left of rest: the step is capped at dividerPosition so the
                    // position cannot pass 0. left_right counts the whole distance from rest, not
                    // just this frame's step.
                    float seek_pos = Math.min((currentTime - leftAnimStart)*(snapDistance)/1000, dividerPosition);  //计算出补间动画的位移量
                    float left_right = (snapDistance - dividerPosition + seek_pos)/ halfScreenWidth;
                    tempRectF.left = -1;
                    tempRectF.right = 0 - left_right;
                    leftRatio = (1 - left_right)*3/4;

                } else if(direction == DIRECTION_FORWARD){
                    // Same speed as the 1000 ms form, written as twice the distance over 2000 ms.
                    // The cap lets the divider travel up to twice snapDistance, crossing rest on
                    // the way.
                    float seek_pos = Math.min((currentTime - leftAnimStart)*(2*snapDistance)/2000, 2 * snapDistance - dividerPosition);  //计算出补间动画的位移量
                    tempRectF.left = -1;
                    // After the step the divider may sit on either side of rest, so the edge sign
                    // comes from comparing with snapDistance. Example: position 100 plus step 20
                    // is 120, which is 12 past rest 108, so on a 1080 screen the edge is 12/540,
                    // about 0.022.
                    if (dividerPosition + seek_pos >  snapDistance) {
                        tempRectF.right = 0 + ((dividerPosition + seek_pos - snapDistance)/halfScreenWidth);
                        leftRatio = (1+(dividerPosition + seek_pos - snapDistance)/halfScreenWidth)*3/4;

                    } else {
                        tempRectF.right = 0 - (snapDistance - (dividerPosition + seek_pos))/halfScreenWidth;
                        leftRatio = (1-(snapDistance - (dividerPosition + seek_pos))/halfScreenWidth)*3/4;

                    }
                } else {
                    // Return to rest: the cap stops the step at the remaining distance so the
                    // divider cannot overshoot the centre. Once it arrives, the left pane goes
                    // back to -1..0.
                    float seek_pos = Math.min((currentTime - leftAnimStart)*(2*snapDistance)/2000, snapDistance - dividerPosition);  //计算出补间动画的位移量
                    tempRectF.left = -1;
                    if (dividerPosition + seek_pos < snapDistance) {
                        tempRectF.right = 0 - (snapDistance - (dividerPosition + seek_pos))/halfScreenWidth;
                        leftRatio = (1-(snapDistance - (dividerPosition + seek_pos))/halfScreenWidth)*3/4;

                    } else {
                        tempRectF.right = 0;
                        leftRatio = 3.0f/4.0f;
                    }
                }

            } else {

                if (direction == DIRECTION_BACKWORD) {
                    //右边 向左滑动
                    float seek_pos = Math.min((currentTime - rightAnimStart)*(snapDistance)/1000, dividerPosition);  //计算出补间动画的位移量
                    // Right-pane mirror of the backward case above; ratio falls below 1 as the
                    // right pane widens.
                    float left_right = (snapDistance - dividerPosition + seek_pos)/ halfScreenWidth;
                    tempRectF.left = 0 - left_right;
                    tempRectF.right =1;
                    dividerPosition -= seek_pos;
                    rightRatio = (1+left_right)*3/4;
                    ratio = (1 - left_right)/(1 +left_right);
                    String m = "getVertexRect:d mDividerToLeftEdge = " + dividerPosition;

                } else if (direction == DIRECTION_FORWARD){
                    float seek_pos = Math.min((currentTime - rightAnimStart)*(2*snapDistance)/2000, 2*snapDistance - dividerPosition);  //计算出补间动画的位移量
                    // The edge and both ratios follow whichever side of rest the divider lands on,
                    // while dividerPosition takes the full step either way.
                    if (dividerPosition + seek_pos > snapDistance) {
                        float left_right = (dividerPosition + seek_pos - snapDistance)/ halfScreenWidth;
                        tempRectF.left = 0 +left_right;
                        rightRatio = (1-left_right)*3/4;
                        ratio = (1 + left_right)/(1-left_right);
                    } else {
                        float left_right = (snapDistance - (dividerPosition + seek_pos))/ halfScreenWidth;
                        tempRectF.left = 0 -left_right;
                        rightRatio = (1 + left_right)*3/4;
                        ratio = (1  - left_right)/(1+left_right);

                    }
                    tempRectF.right =1;
                    dividerPosition += seek_pos;

                    String m = "getVertexRect:e mDividerToLeftEdge = " + dividerPosition;
                } else {
                    // Return toward rest from the left, capped at the remaining distance as in the
                    // side-0 branch.
                    float seek_pos = Math.min((currentTime - rightAnimStart)*(2*snapDistance)/2000, snapDistance - dividerPosition);  //计算出补间动画的位移量
                    if (dividerPosition + seek_pos < snapDistance) {
                        float left_right = (snapDistance - (dividerPosition + seek_pos))/ halfScreenWidth;
                        tempRectF.left = 0 -left_right;
                        rightRatio = (1 + left_right)*3/4;
                        ratio = (1  - left_right)/(1+left_right);
                    } else {
                        tempRectF.left = 0;
                        rightRatio = 3.0f/4.0f;
                        ratio = 1;
                    }
                    tempRectF.right =1;
                    dividerPosition += seek_pos;

                    String m = "getVertexRect:f mDividerToLeftEdge = " + dividerPosition;
                }

            }

        } else {
            if (side == 0) {
                //左边
                if (direction == DIRECTION_BACKWORD) {
                    // Backward from right of rest: the cap is the whole position, so one long step
                    // can carry the divider past rest and on toward 0.
                    float seek_pos = Math.min((currentTime - leftAnimStart)*(2*snapDistance)/2000, dividerPosition);  //计算出补间动画的位移量
                    tempRectF.left = -1;
                    // Above rest the pane edge is positive; at or below it the edge is negative.
                    if (dividerPosition - seek_pos > snapDistance) {
                        float right = +(dividerPosition - seek_pos - snapDistance)/halfScreenWidth;
                        tempRectF.right = 0 +right;
                        leftRatio = (1+right)*3/4;

                    } else {
                        float right = (snapDistance - (dividerPosition - seek_pos))/halfScreenWidth;
                        tempRectF.right = 0 - right;
                        leftRatio = (1-right)*3/4;
                    }
                } else if(direction == DIRECTION_FORWARD){

                    // Forward from right of rest, capped so the position stops at twice
                    // snapDistance, which puts the edge at +0.2 at most.
                    float seek_pos = Math.min((currentTime - leftAnimStart)*(2*snapDistance)/2000, 2 * snapDistance - dividerPosition);  //计算出补间动画的位移量
                    float left_right = (dividerPosition - snapDistance + seek_pos)/ halfScreenWidth;
                    tempRectF.left = -1;
                    tempRectF.right = 0 + left_right;
                    leftRatio = (1+left_right)*3/4;
                } else {
                    // Return from the right, capped at dividerPosition - snapDistance so the step
                    // stops at rest; until then the edge stays positive and shrinks toward 0.
                    float seek_pos = Math.min((currentTime - leftAnimStart)*(2*snapDistance)/2000, dividerPosition - snapDistance);  //计算出补间动画的位移量
                    tempRectF.left = -1;
                    if (dividerPosition - seek_pos > snapDistance) {
                        float right = +(dividerPosition - seek_pos - snapDistance)/halfScreenWidth;
                        tempRectF.right = 0 +right;
                        leftRatio = (1+right)*3/4;
                    } else {
                        tempRectF.right = 0;
                        leftRatio = 3.0f/4.0f;
                    }
                }

            } else {

                if (direction == DIRECTION_BACKWORD) {
                    //右边 向左滑动
                    float seek_pos = Math.min((currentTime - rightAnimStart)*(2*snapDistance)/2000, dividerPosition);  //计算出补间动画的位移量
                    // Right-pane mirror of the side-0 backward case: ratio stays above 1 while the
                    // divider is right of rest and drops below 1 once it crosses.
                    if (dividerPosition - seek_pos > snapDistance) {
                        float right = (dividerPosition - seek_pos - snapDistance)/halfScreenWidth;
                        tempRectF.left = 0+ right;
                        rightRatio = (1-right)*3/4;
                        ratio = (1+right)/(1-right);
                    } else {
                        float left_right = (snapDistance - (dividerPosition - seek_pos))/ halfScreenWidth;
                        tempRectF.left = 0 - left_right;
                        rightRatio = (1 + left_right)*3/4;
                        ratio = (1-left_right)/(1+left_right);

                    }
                    tempRectF.right =1;
                    dividerPosition -= seek_pos;

                    String m = "getVertexRect:g mDividerToLeftEdge = " + dividerPosition;

                } else if (direction == DIRECTION_FORWARD){
                    float seek_pos = Math.min((currentTime - rightAnimStart)*(2*snapDistance)/2000, 2*snapDistance - dividerPosition);  //计算出补间动画的位移量
                    // left_right includes the existing offset. Position 150 with a 5.4 step on a
                    // 1080 screen gives 47.4/540, about 0.088.
                    float left_right = (dividerPosition  - snapDistance + seek_pos)/ halfScreenWidth;
                    tempRectF.left = 0 + left_right;
                    tempRectF.right =1;
                    dividerPosition += seek_pos;
                    rightRatio = (1-left_right)*3/4;
                    ratio = (1+left_right)/(1-left_right);

                    String m = "getVertexRect:h mDividerToLeftEdge = " + dividerPosition;
                } else {
                    // Return toward rest from the right, with the same cap as in the side-0
                    // branch.
                    float seek_pos = Math.min((currentTime - rightAnimStart)*(2*snapDistance)/2000, dividerPosition - snapDistance);  //计算出补间动画的位移量
                    if (dividerPosition - seek_pos > snapDistance) {
                        float left_right = (dividerPosition -  seek_pos - snapDistance)/ halfScreenWidth;
                        tempRectF.left = 0 + left_right;
                        rightRatio = (1 -left_right)*3/4;
                        ratio = (1+left_right)/(1 - left_right);
                    } else {
                        tempRectF.left = 0;
                        rightRatio = 3.0f/4.0f;
                        ratio = 1;
                    }
                    tempRectF.right =1;
                    dividerPosition -= seek_pos;

                    String m = "getVertexRect:i mDividerToLeftEdge = " + dividerPosition;
                }

            }

        }


        // Saving the clock here makes the next call's step cover only the time since this one.
        // Only side 1 notifies, since only it changes ratio.
        if (side == 0) {
            leftAnimStart = currentTime;
        } else {
            rightAnimStart = currentTime;
            notifyRatio();
        }

        return tempRectF;
    }

    /**
     * Puts the divider, both ratios, the direction, all four rects and the two setTimes fields
     * back to their starting values.
     */
    public void reset(){
        dividerPosition = snapDistance;
        ratio = 1;
        leftRatio = 3.0f/4.0f;
        rightRatio= 3.0f/4.0f;
        direction = DIRECTION_ORIGIN;

        mLeftOpneGLRect.set(-1, 1 ,1, -1);
        mRightOpneGLRect.set(-1, 1, 1, -1);
        mLeftOpneGLRectNormal.set(0, 1 ,1, 0);
        mRightOpneGLRectNormal.set(0, 1, 1, 0);
        targetTime = 0;
        currentTime = 0;
    }

    /**
     * Direction codes read by getVertexRect; setDirection accepts any int, and there an unknown
     * code acts like DIRECTION_ORIGIN.
     */
    public static final int DIRECTION_BACKWORD = 1;
    public static final int DIRECTION_FORWARD = 2;
    public static final int DIRECTION_ORIGIN = 0;  //初始化状态


    public void setDirection(int direction){
        this.direction = direction;
    }


    public void setListener(DividerRatioListener liserner) {
        this.listener = liserner;
    }

    /**
     * Inputs for getDirection only; the animator compares them and never uses them to time steps.
     */
    public void setTimes(long targetTime, long currentTime) {
        this.targetTime = targetTime;
        this.currentTime = currentTime;
    }

    /**
     * The sign of targetTime - currentTime picks the direction. Example: target 5000 and current
     * 3000 give FORWARD, while equal values give ORIGIN.
     */
    public int getDirection() {
        if (targetTime - currentTime > 0) {
            return DIRECTION_FORWARD;
        } else if (targetTime - currentTime< 0){
            return DIRECTION_BACKWORD;
        }
        return DIRECTION_ORIGIN;
    }
}
