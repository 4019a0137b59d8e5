package com.eldavik.gmp.hnjxy.virtualcard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.oned.Code128Writer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成条形码（Code 128）和二维码
 */
public class QRCodeUtil {

    /**
     * 生成条形码
     *
     * @param textHeight  条码下方数字区的高度，像素
     * @param displayCode 是否在条码下方显示数字
     * @param boldText    数字是否加粗
     * @return 条形码图片，生成失败返回 null
     */
    public Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight,
                               int textHeight, boolean displayCode, boolean boldText) {
        try {
            Bitmap barcode = toBitmap(new Code128Writer().encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight));
            if (!displayCode) {
                return barcode;
            }
            Bitmap bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight + textHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(barcode, 0, 0, null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textHeight * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(boldText ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(contents, desiredWidth / 2f, desiredHeight + textHeight * 0.8f, paint);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成二维码
     *
     * @param margin 四周留白（模块数），小于 0 用默认值
     */
    public Bitmap Create2DCode(String contents, int width, int height, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        if (margin >= 0) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        return toBitmap(new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints));
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
