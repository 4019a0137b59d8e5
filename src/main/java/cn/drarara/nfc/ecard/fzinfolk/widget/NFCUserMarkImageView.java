/*
 * An ImageView that paints a second drawable, the mark, over its normal picture, in a corner or
 * the centre, sized by a scale factor. The constructor reads the visibility, position, resource
 * and scale from XML attributes, and the setters change visibility, scale or resource and then
 * request a redraw. onDraw lets the superclass paint the picture first, then loads the mark and
 * sets its bounds from the canvas size. For the top-right case it first calls getImageGop, which
 * stores in imageOffsetX/Y where the shown picture starts inside the view, so the mark sits
 * against the picture rather than against the view edge.
 */
package cn.drarara.nfc.ecard.fzinfolk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.drarara.nfc.ecard.fzinfolk.R;

/**
 * 人认证-此类用于显示用户的照片，并在右下角处显示icon
 * 图标比例通过 nfcmarkScale 控制
 * 图标位置通过 nfcmarkPosition 控制
 * 开启图标显示通过 nfcshowMark 来控制
 * 设置认证图标通过 nfcmarkResource 来控制
 */
public class NFCUserMarkImageView extends ImageView {

    /**
     * For positions 0, 2 and 3 this is a fraction of the canvas size, so 0.35 on a 200px canvas
     * gives a 70px mark. For positions 1 and 4 it scales the mark's intrinsic size instead.
     */
    private float markScale = 0.35f;

    /**
     * Written by getImageGop and read only by the top-right case in onDraw.
     */
    private int imageOffsetX;
    private int imageOffsetY;

    /**
     * All constructors go through the three-argument one, which replaces this with the attribute
     * value, and that value defaults to false.
     */
    private boolean showMark = true;

    /**
     * 0 is top-left, 1 top-right, 2 bottom-left, 3 bottom-right and 4 centre; any other value is
     * drawn like 3.
     */
    private int markPosition = 3;

    /**
     * -1 means no mark, and onDraw then draws only the picture.
     */
    private int markResourceId;

    public NFCUserMarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /*读取设置的属性*/
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.nfcmarkImageView);
        this.showMark = typedArray.getBoolean(R.styleable.nfcmarkImageView_nfcshowMark, false);
        this.markPosition = typedArray.getInteger(R.styleable.nfcmarkImageView_nfcmarkPosition, 3);
        // getResourceId returns the given default -1 when the attribute is absent, which matches
        // the no-mark value.
        this.markResourceId = typedArray.getResourceId(R.styleable.nfcmarkImageView_nfcmarkResource, -1);
        this.markScale = typedArray.getFloat(R.styleable.nfcmarkImageView_nfcmarkScale, 0.35f);
        typedArray.recycle();
    }

    public NFCUserMarkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //为true时将认证图标比例切换为较小尺寸
    public void isShowSmall(boolean isShow) {
        // Passing false leaves the current scale as it is; it does not restore 0.35.
        if (isShow) {
            markScale = 0.25f;
        }
        invalidate();
    }

    public NFCUserMarkImageView(Context context) {
        this(context, null);
    }

    //设置是否显示认证图标
    public void setShowMark(boolean showMark) {
        if (!(this.showMark == showMark)) {
            this.showMark = showMark;
            invalidate();
        }
    }

    //通过资源ID来设置认证图标
    public void setMarkResource(int resourceId) {
        // Zero or negative ids are stored as -1, so the mark is hidden.
        if (resourceId > 0) {
            this.markResourceId = resourceId;
            invalidate();
        } else {
            this.markResourceId = -1;
            invalidate();
        }
    }

    //重写View的onDraw方法来绘图
    @Override
    protected void onDraw(Canvas canvas) {

        //调用父类的onDraw
        super.onDraw(canvas);

        // This return comes after super.onDraw, so the picture is still shown and only the mark is
        // skipped.
        if (!this.showMark || markResourceId == -1) {
            return;
        }

        //获取画布的高和宽
        int canvasHeight = canvas.getHeight();
        int canvasWidth = canvas.getWidth();

        //获取认证图片
        Drawable atomicSign = getContext().getResources().getDrawable(this.markResourceId);
        //设置认证图片的绘图区域，其中包括位置、大小
        switch (this.markPosition) {
            case 0:
                //左上角
                atomicSign.setBounds(0, 0, (int) (canvasWidth * this.markScale), (int) (canvasHeight * this.markScale));
                break;
            case 1:
                //右上角
                getImageGop();
                // The right edge is pulled in by imageOffsetX. With a 200px canvas, an offset of
                // 20 and a 40px mark at scale 0.35 (14px wide), the bounds run from 166 to 180.
                atomicSign.setBounds(canvasWidth - imageOffsetX - (int) (atomicSign.getIntrinsicWidth() * this.markScale), imageOffsetY, canvasWidth - imageOffsetX, (int) (atomicSign.getIntrinsicHeight() * this.markScale) + imageOffsetY);
                break;
            case 2:
                //左下角
                atomicSign.setBounds(0, (int) (canvasHeight * (1 - this.markScale)), (int) (canvasWidth * this.markScale), canvasHeight);
                break;
            case 3:
                //右下角
                atomicSign.setBounds((int) (canvasWidth * (1 - this.markScale)), (int) (canvasHeight * (1 - this.markScale)), canvasWidth, canvasHeight);
                break;
            case 4:
                //图片中心
                int realIconWidth = (int) (atomicSign.getIntrinsicWidth() * this.markScale);
                int realIconHeight = (int) (atomicSign.getIntrinsicHeight() * this.markScale);

                // A 200px canvas with a 14px mark gives startX = (200 - 14) / 2 = 93.
                int startX = (int) ((canvasWidth - realIconWidth) / 2.0f);
                int startY = (int) ((canvasHeight - realIconHeight) / 2.0f);
                atomicSign.setBounds(startX, startY, startX + realIconWidth, startY + realIconHeight);
                break;
            default:
                atomicSign.setBounds((int) (canvasWidth * (1 - this.markScale)), (int) (canvasHeight * (1 - this.markScale)), canvasWidth, canvasHeight);
                break;
        }
        //在画布上绘图
        atomicSign.draw(canvas);
    }

    //计算图片内容相对控件左右、上下的偏移量
    private void getImageGop() {
        //最开始设置为0
        imageOffsetX = 0;
        imageOffsetY = 0;

        int drawableWidth = getDrawable().getBounds().width();
        int drawableHeight = getDrawable().getBounds().height();

        int intrinsicWidth = getDrawable().getIntrinsicWidth();
        int intrinsicHeight = getDrawable().getIntrinsicHeight();


        // This is the view size minus padding, used to centre the picture within the content area.
        int visibleWidth = getWidth() - this.getPaddingLeft() - this.getPaddingRight();//控件内容实际宽度
        int visivleHeight = getHeight() - this.getPaddingTop() - this.getPaddingBottom();//控件实际内容高度

        boolean changed = intrinsicHeight < 0;

        //如果不存在图片内容的情况下，不进行位移
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            imageOffsetX = imageOffsetY = 0;
            return;
        }

        //如果为拉伸，那么也不进行位移
        if (ScaleType.FIT_XY == getScaleType())
            imageOffsetX = imageOffsetY = 0;

        if (changed) {
            //使用图片固有宽高计算
            if (intrinsicWidth < getWidth())
                imageOffsetX = (int) ((visibleWidth - intrinsicWidth) / 2f) + this.getPaddingLeft();
            if (intrinsicHeight >= getHeight())
                return;
            imageOffsetY = (int) ((visivleHeight - intrinsicHeight) / 2f + this.getPaddingTop());
        } else {
            // The shown size is the drawable's bounds times the scale in the image matrix. With
            // bounds 100 wide, scale 1.5 and a 200px view with 10px padding on each side, the
            // width is 150 and imageOffsetX = (180 - 150) / 2 + 10 = 25.
            Matrix imageMatrix = getImageMatrix();
            // getValues fills the first nine entries.
            float[] values = new float[10];
            imageMatrix.getValues(values);
            float realScaleX = values[Matrix.MSCALE_X];
            float realScaleY = values[Matrix.MSCALE_Y];

            float imagePresentWidth = drawableWidth * realScaleX;
            float imagePresentHeight = drawableHeight * realScaleY;

            if (imagePresentWidth < getWidth())
                imageOffsetX = (int) ((visibleWidth - imagePresentWidth) / 2f) + this.getPaddingLeft();
            // When the scaled picture is at least as tall as the view, imageOffsetY stays 0.
            if (imagePresentHeight >= getHeight())
                return;
            imageOffsetY = (int) ((visivleHeight - imagePresentHeight) / 2f + this.getPaddingTop());
        }
    }
}
