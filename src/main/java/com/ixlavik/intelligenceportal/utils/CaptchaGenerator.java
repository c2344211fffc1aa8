/*
 * Draws a four-digit random captcha into a 60x30 white bitmap and keeps the digits so they can be
 * compared with user input later. createImage first calls generateCode, then places each digit in
 * a random color at a random horizontal step and vertical offset, and finally draws three random
 * lines across the image. getCode returns only what the latest createImage stored, so it is null
 * until createImage has run. The shared getInstance object carries that state between the two
 * calls.
 */
package com.ixlavik.intelligenceportal.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;
import java.util.Random;

public final class CaptchaGenerator {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CaptchaGenerator instance;
    // 验证码图片的宽
    private int width = 60;
    // 验证码图片的高
    private int height = 30;
    // 验证码字符个数
    private int codeLength = 4;
    private int lineCount = 3;
    private int textSize = 20;
    private String code;
    private static final char[] digits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9' };
    /**
     * One SecureRandom supplies the digits, colors, positions and lines.
     */
    private Random random = new SecureRandom();

    /**
     * currentX adds up across the characters of one image, which is why createImage resets it to 0
     * before drawing.
     */
    private int currentX;
    private int currentY;
    // 基数
    private int baseY = 15;
    // 波动
    private int yJitter = 10;
    // 基数
    private int minCharGap = 5;
    // 波动
    private int charGapJitter = 10;

    public static CaptchaGenerator getInstance() {
        if (null == instance) {
            return instance = new CaptchaGenerator();
        }

        return instance;
    }

    public final Bitmap createImage() {
        currentX = 0;

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        this.code = generateCode();

        // 设置背景颜色
        canvas.drawColor(Color.WHITE);

        Paint p = new Paint();

        p.setTextSize(textSize);

        for (int i = 0; i < code.length(); i++) {
            // 设置字体颜色
            p.setColor(randomColor());
            // 设置字体为粗体
            p.setFakeBoldText(false);
            // 随机倾斜参数，结果未使用
            random.nextInt(10 + 1);
            random.nextBoolean();
            // 设置是否有横线
            p.setStrikeThruText(false);

            // Each step is 5 to 14 pixels and adds to the previous x, so with four digits the last
            // one starts between x 20 and x 56.
            int charOffset = minCharGap + random.nextInt(charGapJitter);

            // 绘制字符
            currentX += charOffset;
            // drawText treats y as the baseline, so each digit sits on a baseline between 15 and
            // 24.
            currentY = baseY + random.nextInt(yJitter);
            canvas.drawText(code.charAt(i) + "", currentX, currentY, p);
        }
        // 画干扰线
        for (int i = 0; i < lineCount; i++) {
            // 设置线的颜色
            int lineColor = randomColor();
            // 设置线的开始点
            int startX = random.nextInt(width);
            int startY = random.nextInt(height);
            // 设置线的结束点
            int endX = random.nextInt(width);
            int endY = random.nextInt(height);
            // 设置线的宽度
            p.setStrokeWidth(1f);
            // 设置连接线颜色
            p.setColor(lineColor);
            // 绘制线
            canvas.drawLine(startX, startY, endX, endY, p);

        }
        // A save followed directly by restore leaves the canvas state as it was, and the drawing
        // is already in the bitmap.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    public final String getCode() {
        return code;
    }

    // 获取随机验证码
    private String generateCode() {

        StringBuilder sb = new StringBuilder();

        // 随机获取验证码的字符，由验证码的长度决定从字符数组中随机获取的字符的个数
        for (int i = 0; i < codeLength; i++) {
            // Digits are picked uniformly, so a code such as "0071" keeps its leading zeros and
            // has to be compared as a string.
            sb.append(digits[random.nextInt(digits.length)]);

        }

        return sb.toString();

    }

    // 获取随机颜色

    private int randomColor() {

        int red = random.nextInt(256) / 1;
        int green = random.nextInt(256) / 1;

        int blue = random.nextInt(256) / 1;
        return Color.rgb(red, green, blue);

    }

}
