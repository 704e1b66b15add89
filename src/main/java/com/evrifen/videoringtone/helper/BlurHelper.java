/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and returns the result as a new
 * bitmap of the same size and config, leaving the input untouched; RenderScript is created from
 * the constructor's Context on each call.
 */
package com.evrifen.videoringtone.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {
    private Context mContext;
    public BlurHelper(Context context) {
        mContext = context;
    }

    @TargetApi(17)
    public Bitmap blurImage(Bitmap bitmap, float radius) {
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        RenderScript renderScript = RenderScript.create(mContext);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
        // The output allocation reuses the input's type, so its size and element match the bitmap
        // and the final copyTo fits outputBitmap.
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // The intrinsic blur accepts radii above 0 and up to 25.
        script.setRadius(radius);
        script.setInput(tmpIn);
        script.forEach(tmpOut);

        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }
}
