package com.valnelor.tool.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.valnelor.common.ApplicationController;

import java.math.BigDecimal;

import app.util2.ColorResolver;

/**
 * 拖动控制手标的 SeekBar[范围选择]
 *
 * 本控件支持[浮点],[整数]类型的数据 [double] [float] [long] [int] [short] [byte]
 *
 * @param <T> java中的数字类型,必须是基本的装箱类型 Double，Integer, Short, Long, Float, Byte.
 */
public class SeekBar<T extends Number> extends AppCompatImageView {

    //type
    public enum SeekBarType{//枚举单个和范围拖动
        RANGE,
        SINGLEMAX,
        SINGLEMIN
    }

    public final int DEFAULT_COLOR = Color.argb(0xFF, 0x11, 0xd0, 0x73);        // 默认颜色
    /**
     * 255 marks "no active pointer".
     */
    public final int INVALID_POINTER_ID = 255;
    /**
     * 0x6 is the masked action code of a secondary pointer going up.
     */
    public final int ACTION_POINTER_UP = 0x6;
    /**
     * Bits 8 to 15 of getAction() carry the pointer index. For example, action 0x0106 is
     * pointer-up for index 1.
     */
    public final int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
    public final int ACTION_POINTER_INDEX_SHIFT = 8;
    public float mTouchProgressOffset;
    private OnRangeSeekBarChangeListener<T> listener;
    private boolean autoDrag; // 自动磁性化值

    /**
     * 是否正在拖动手标
     **/
    private boolean mIsDragging;


    /**
     * 浮点数转换类型的枚举,为了识别所用 BigDecimal因为有特殊要求,也使用了进来
     */
    public enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * A null value throws a NullPointerException on getClass(). Any other Number subclass
         * throws IllegalArgumentException.
         */
        public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        /**
         * Integer types truncate toward zero, so 3.9 becomes 3 and -3.9 becomes -3. Short and byte
         * values outside their range wrap after the cast. BigDecimal keeps the exact binary value
         * of the double.
         */
        public Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return Long.valueOf((long) value);
                case DOUBLE:
                    return value;
                case INTEGER:
                    return Integer.valueOf((int) value);
                case FLOAT:
                    return Float.valueOf((float) value);
                case SHORT:
                    return Short.valueOf((short) value);
                case BYTE:
                    return Byte.valueOf((byte) value);
                case BIG_DECIMAL:
                    return new BigDecimal(value);
            }
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }

    /**
     * 点击了那个点的枚举
     */
    public enum Thumb {
        MIN, MAX
    }

    // 拖动进度条之后，回调
    public void onStartTrackingTouch(){
        mIsDragging = true;
    }
    // 停止拖动进度条时调用
    public void onStopTrackingTouch(){
        mIsDragging = false;
    }

    /**
     * 开始拖动的x坐标
     **/
    private float mDownMotionX;
    private int mScaledTouchSlop; //源码定义 Minimum distance before a drag may begin.可以理解为一个容错值

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap thumbMinImage;
    private final Bitmap thumbMinPressedImage;
    private final Bitmap thumbMaxImage;
    private final Bitmap thumbMaxPressedImage;
    private final float thumbHalfWidth;
    private final float thumbHalfHeight;
    private final float lineHeight;  // 两个控制手标之间连接线的高度
    public final float padding;

    // 限定的最大范围值和最小返回值
    private final T absoluteMinValue, absoluteMaxValue;

    // 限定范围值的 double 形式
    private final double absoluteMinValuePrim, absoluteMaxValuePrim;

    private double normalizedMinValue = 0d;      // 默认最小的normal值,在绘制的时候先算差,在乘宽度,如果为0则画在最左边的位置
    private double normalizedMaxValue = 1d;

    private Thumb pressedThumb = null;
    private boolean notifyWhileDragging = false; // 持续拖动回调

    private final NumberType numberType;

    private SeekBarType seekBarType;


    /**
     * Initializes the slider view.
     */
    public SeekBar(SeekBarType seekBarType, T absoluteMinValue, T absoluteMaxValue, Context context) throws IllegalArgumentException {
        super(context);

        // All four thumb bitmaps are the same image, so the pressed state does not change how a
        // thumb looks.
        this.thumbMinImage = BitmapFactory.decodeResource(ApplicationController.getInstance().getResources(), R.drawable.icon_home_promote_plus);
        this.thumbMinPressedImage = thumbMinImage;
        this.thumbMaxImage = thumbMinPressedImage;
        this.thumbMaxPressedImage = thumbMaxImage;

        this.thumbHalfWidth = 0.5f * thumbMaxPressedImage.getWidth();
        this.thumbHalfHeight =  0.5f * thumbMaxPressedImage.getHeight();

        this.lineHeight = context.getResources().getDimension(R.dimen.line_height);
        // The padding equals half a thumb, so a thumb at 0 or at 1 is still drawn fully inside the
        // view.
        this.padding = thumbHalfWidth;

        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.absoluteMinValuePrim = absoluteMinValue.doubleValue();
        this.absoluteMaxValuePrim = absoluteMaxValue.doubleValue();

        // The number type comes from the min value only. The max value and every value passed to
        // the setters are expected to be of the same type.
        numberType = NumberType.fromNumber(absoluteMinValue);

        this.seekBarType = seekBarType;
        // make RangeSeekBar focusable. This solves focus handling issues in case EditText widgets are being used along with the RangeSeekBar within ScrollViews.
        setFocusable(true);
        setFocusableInTouchMode(true);
        init();
    }

    /**
     * 尝试让自身响应拖拽事件
     **/
    private void attemptClaimDrag() {
        if (getParent() != null) {
            // Stops a parent such as a ScrollView from taking over the gesture while a thumb is
            // being dragged.
            getParent().requestDisallowInterceptTouchEvent(true); //除了子View和本身以外的所有view都不能响应该事件，去拦截
        }
    }

    /**
     * 画两个手标
     *
     * @param screenCoord
     * @param thumb
     * @param canvas
     */
    private void drawThumb(float screenCoord, Thumb thumb, Canvas canvas) {
        if (thumb == Thumb.MIN){
            canvas.drawBitmap(Thumb.MIN.equals(pressedThumb) ? thumbMinPressedImage : thumbMinImage, screenCoord - thumbHalfWidth, (float) (0.5 * getHeight() - thumbHalfHeight), paint);
        }else {
            canvas.drawBitmap(Thumb.MAX.equals(pressedThumb) ? thumbMaxPressedImage : thumbMaxImage, screenCoord - thumbHalfWidth, (float) (0.5 * getHeight() - thumbHalfHeight), paint);
        }
    }


    /**
     * 根据触摸位置判断点击了哪个点
     *
     * @param touchX
     * @return 针对点击的位置得到一个枚举Thumb.MIN or Thumb.MAX
     */
    private Thumb evalPressedThumb(float touchX) {
        boolean minThumbPressed = isInThumbRange(touchX, normalizedMinValue);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue);
        if (minThumbPressed && maxThumbPressed) {
            // 如果两者同时都被点到,按点击位置在控件的哪一半来决定
            // 因为上面isInThumbRange函数判断的是差值,所以进到这里的可能性几乎没有
            // 一种可能是最大最小距离在阈值内,再一个就是控制两个重叠点的宽度超大
            return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        } else {
            return null;
        }
    }


    private final void init() {
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 判断是否在点的范围以内
     *
     * @param touchX          点击的点
     * @param normalizedThumbValue 0-1的一个系数;如果seekbar有值变化,也会生效;
     * @return
     */
    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        // The hit zone is one thumb width wide, centred on the thumb.
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth;// 绝对差值之内都可以被触摸到,相等的情况识别为被选中
    }

    /**
     * 点击的位置换算到 0-1 之间
     *
     * @param screenCoord 上层view的x
     * @return
     */
    private double screenToNormalized(float screenCoord) {
        int width = getWidth();

        // A track with no usable length maps every touch to 0 and avoids dividing by zero or by a
        // negative width.
        if (width <= 2 * padding) {//因为以前绘制时默认优先绘制在控件最左侧所以二者都相同则返回0
            return 0d;
        } else {
            // For example, width 500, padding 25 and touch 275 give 250 / 450, about 0.556.
            double result = (screenCoord - padding) / (width - 2 * padding);
            // 吸附到 1/最大值 的刻度上
            if(autoDrag) {
                // Snaps to multiples of 1/max. With max 10, the value 0.556 becomes round(5.56) /
                // 10 = 0.6. Each step is one unit only when the min is 0.
                result = 1 / absoluteMaxValuePrim * Math.round(result / (1 / absoluteMaxValuePrim));
            }
            // Clamps touches outside the track to 0 or 1.
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * 将范围在0-1的值,换算成上层view显示的值
     *
     * @param normal
     * @return
     */
    private float normalizedToScreen(double normal) {
        // This is the inverse of screenToNormalized. For example, width 500, padding 25 and 0.5
        // give 25 + 0.5 * 450 = 250.
        return (float) (padding + normal * (getWidth() - 2 * padding));
    }

    /**
     * 画背景线和选中范围的线
     *
     * @param canvas
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The full track runs between the paddings and is centred vertically at lineHeight tall.
        final RectF rect = new RectF(padding, 0.5f * (getHeight() - lineHeight), getWidth() - padding, 0.5f * (getHeight() + lineHeight));

        // draw seek bar background line
        paint.setStyle(Paint.Style.FILL);
        // SINGLEMIN swaps the two colours, so its background line and its selected segment use the
        // opposite colours to the other modes.
        if(seekBarType != SeekBarType.SINGLEMIN){
            paint.setColor(new ColorResolver().getColor(getContext(),R.color.colorAppGreenText));
        }else{
            paint.setColor(DEFAULT_COLOR);
        }
        paint.setAntiAlias(true);
        canvas.drawRect(rect, paint);

        // 计算滑动的部分偏移
        rect.left = normalizedToScreen(normalizedMinValue);
        rect.right = normalizedToScreen(normalizedMaxValue);

        // 设置颜色用作前景色
        if(seekBarType != SeekBarType.SINGLEMIN){
            paint.setColor(DEFAULT_COLOR);
        }else{
            paint.setColor(new ColorResolver().getColor(getContext(),R.color.colorAppGreenText));
        }

        // 画第二个背景
        canvas.drawRect(rect, paint);

        // draw minimum thumb if seek bar type is not SINGLEMAX
        if(seekBarType != SeekBarType.SINGLEMAX){
            drawThumb(normalizedToScreen(normalizedMinValue), Thumb.MIN, canvas);
        }
        // draw maximum thumb if seek bar type is not SINGLEMIN
        if(seekBarType != SeekBarType.SINGLEMIN){
            drawThumb(normalizedToScreen(normalizedMaxValue), Thumb.MAX, canvas);
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent leaves the size unspecified, the width is 200 pixels. The height is the
        // thumb image height, capped by the parent's size when one is given.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = thumbMinImage.getHeight();
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcel) {
        // Expects the Bundle built by onSaveInstanceState. The keys "SUPER", "MIN" and "MAX" must
        // match there.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        // Saves the fractions, not the absolute values, so restoring works against the range given
        // to the constructor.
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    private int mActivePointerId = INVALID_POINTER_ID;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled())
            return false;

        int pointerIndex;

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            // 手指按下滑动的回调
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mActivePointerId = ev.getPointerId(ev.getPointerCount() - 1);
                pointerIndex = ev.findPointerIndex(mActivePointerId);
                mDownMotionX = ev.getX(pointerIndex);

                // 判断按下的是哪个手标
                pressedThumb = evalPressedThumb(mDownMotionX);

                // Only handle thumb presses.
                if (pressedThumb == null)
                    return super.onTouchEvent(ev);

                setPressed(true);
                invalidate();
                // Dragging starts at once on a thumb hit, and the first position is applied before
                // the parent is told not to intercept.
                onStartTrackingTouch();
                trackTouchEvent(ev);
                attemptClaimDrag();
                break;

            // 多指触摸时其中一个手指离开了屏幕
            case ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                invalidate();
                break;

            // 多指按下滑动的回调方法
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest pointer becomes the active one. Its position becomes the new
                // reference for the touch slop.
                pointerIndex = ev.getPointerCount() - 1;
                mDownMotionX = ev.getX(pointerIndex);
                mActivePointerId = ev.getPointerId(pointerIndex);
                invalidate();
                break;

            // 滑动的时候回调, 直到抬手时候停止
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless the down event hit a thumb.
                if (pressedThumb != null) {

                    if (mIsDragging) {//判断那个点被触摸的逻辑标识
                        trackTouchEvent(ev);
                    } else {//只有当超过容错距离之后才改进逻辑
                        // Scroll to follow the motion event
                        pointerIndex = ev.findPointerIndex(mActivePointerId);
                        final float x = ev.getX(pointerIndex);

                        if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            trackTouchEvent(ev);
                            attemptClaimDrag();
                        }
                    }
                    //如果传入了回调并且标识也设为true
                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;

            // 离开屏幕时候的回调
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackTouchEvent(ev);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold should be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    trackTouchEvent(ev);
                    onStopTrackingTouch();
                }

                // Clearing the thumb makes later moves without a new down event do nothing. The
                // listener is always called once per lift.
                pressedThumb = null;
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
            // A cancel does not call the listener, and any values already moved during the gesture
            // are kept.
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        // Returning true keeps the remaining events of the gesture coming to this view.
        return true;
    }

    private final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private final void trackTouchEvent(MotionEvent ev) {
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        final float x = ev.getX(pointerIndex);
        // Only the thumb allowed by the bar type moves. For example, a MIN hit on a SINGLEMAX bar
        // changes nothing.
        if (Thumb.MIN.equals(pressedThumb)) {
            if (seekBarType == SeekBarType.RANGE || seekBarType == SeekBarType.SINGLEMIN) {
                setNormalizedMinValue(screenToNormalized(x));
            }
        } else if (Thumb.MAX.equals(pressedThumb)) {
            if (seekBarType == SeekBarType.RANGE || seekBarType == SeekBarType.SINGLEMAX) {
                setNormalizedMaxValue(screenToNormalized(x));
            }
        }
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    public void setNormalizedMinValue(double value) {
        // The min can never pass the max. For example, with max 0.4, asking for 0.7 gives 0.4.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    public void setNormalizedMaxValue(double value) {
        // The max can never drop below the min. For example, with min 0.6, asking for 0.2 gives
        // 0.6.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    /**
     * Gets current absolute min value
     *
     * @return The absolute minimum value of the range that has been set at construction time.
     */
    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * Gets current absolute max value
     *
     * @return The absolute maximum value of the range that has been set at construction time.
     */
    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        //范围为0时最小值设为0
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    public void setSelectedMaxValue(T value) {
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {//范围为0时最大值设为1
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * @param listener
     * @see OnRangeSeekBarChangeListener
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private T normalizedToValue(double normalized) {
        // The cast is unchecked. It relies on numberType matching T. For example, range 0 to 10000
        // at 0.33333 gives 3333.3, which is 3333 as an Integer.
        return (T) numberType.toNumber(absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim));
    }

    private double valueToNormalized(T value) {
        if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // For example, 25 in the range 0 to 100 gives 0.25. Values outside the range give results
        // below 0 or above 1, which the setters then clamp.
        return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    /**
     * Should the widget notify the listener callback while the user is still dragging a thumb? Default is false.
     *
     * @param flag
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Returns the current value of notifyWhileDragging.
     *
     * @return the current value of notifyWhileDragging.
     * @see #setNotifyWhileDragging(boolean)
     */
    public boolean isNotifyWhileDragging() {
        return notifyWhileDragging;
    }

    /**
     * Callback listener interface to notify about changed range values.
     *
     * @param <T> The Number type the RangeSeekBar has been declared with.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        public void onRangeSeekBarValuesChanged(SeekBar<?> bar, T minValue, T maxValue);
    }

    // 拖动时是否吸附到刻度值
    public void setAutoDrag(boolean autoDrag) {
        this.autoDrag = autoDrag;
    }
}
