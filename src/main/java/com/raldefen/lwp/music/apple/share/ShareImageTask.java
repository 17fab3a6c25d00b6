/*
 * Builds a shareable image in the background and opens the system share chooser when done.
 * doInBackground decodes the file at the given path into a mutable copy. When decoration is asked
 * for, it draws a centred white rounded card over that copy, holding the separately passed bitmap
 * as a rounded cover, the title and subtitle, and a logo. It then writes the result as JPEG to one
 * fixed file in the cache directory and returns its path. onPostExecute turns that path into a
 * FileProvider uri, offers it to share targets plus a save-image entry, and logs an analytics
 * event. The activity is held only weakly, and every run overwrites the same cache file.
 */
package com.raldefen.lwp.music.apple.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.activity.SaveImageActivity;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * 在图片上可选地绘制分享卡片，保存到缓存目录后打开分享选择器。
 */
public class ShareImageTask extends AsyncTask<ShareImageTask.ShareParams, Integer, String> {

    /**
     * Weak so the background work does not keep a finished activity in memory; onPostExecute
     * checks it before starting the chooser.
     */
    private final WeakReference<Activity> activityRef;

    public ShareImageTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected String doInBackground(ShareParams... params) {
        // Only the first ShareParams is used; with none the task returns null and onPostExecute
        // stops after a warning.
        if (params.length <= 0) return null;
        ShareParams shareParams = params[0];
        String localPath = shareParams.path;
        Bitmap bitmap = shareParams.bitmap;
        String title = shareParams.title;
        String subtitle = shareParams.subtitle;
        boolean decorated = shareParams.decorated;

        if (localPath == null) {
            AppUtils.logWarning("localPath null");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder for 8 bits per channel; the config actually decoded is read back below.
        options.inPreferredConfig = Bitmap. Config.ARGB_8888;
        Bitmap src = BitmapFactory.decodeFile(localPath, options);
        // A missing or undecodable file, or a null path, leaves nothing to share.
        if (src == null) {
            AppUtils.logWarning("src null");
            return null;
        }
        // getConfig returns null for a format with no public Bitmap.Config; falling back to
        // ARGB_8888 keeps the copy below from being asked for a null config.
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
            AppUtils.logWarning("bitmapConfig null, now change to Bitmap.Config.ARGB_8888");
        }
        // The mutable copy is needed because a Canvas can draw only into a mutable bitmap; the
        // decoded source is not drawn on.
        Bitmap cardBitmap = src.copy(config, true);
        if (cardBitmap == null) {
            AppUtils.logWarning("bitmap null");
            return null;
        }

        Canvas canvas = new Canvas(cardBitmap);
        // Without decoration the copy is saved unchanged, so title, subtitle and bitmap may be
        // null; with it, all three are read and must be non-null.
        if (decorated) {
            final int imageWidth = cardBitmap.getWidth();
            final int imageHeight = cardBitmap.getHeight();

            final int centerX = imageWidth / 2;
            final int centerY = imageHeight / 2;

            // All sizes scale with the shorter image side. For 1080x1920: spaceV 18, cardSize 648,
            // titleTextHeight 54, cardPadding 84, cardWidth 732, subtitleTextHeight 36.
            final int spaceV = Math.min(imageWidth, imageHeight) / 60;
            final int cardSize = (int) (Math.min(imageWidth, imageHeight) * 0.6f);
            final int textWidth = cardSize;
            final int titleTextHeight = spaceV * 3;
            // The cast truncates before the multiply, so spaceV 18 gives (int) 21.6 = 21 and then
            // 84, not 86.
            final int cardPadding = (int) (spaceV * 1.2) * 4;
            final int cardWidth = cardSize + cardPadding;
            final int subtitleTextHeight = spaceV * 2;

            Typeface productSansMdTypeface = ResourcesCompat.getFont(DiffuseApplication.getInstance(),R.font.product_sans_bold);
            Typeface productSansTypeface = ResourcesCompat.getFont(DiffuseApplication.getInstance(), R.font.product_sans_regular);

            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            TextPaint titleTextPaint = new TextPaint();
            TextPaint subtitleTextPaint = new TextPaint();

            titleTextPaint.setAntiAlias(true);
            subtitleTextPaint.setAntiAlias(true);

            titleTextPaint.setColor(Color.BLACK);
            subtitleTextPaint.setColor(Color.rgb(50, 50, 50));

            titleTextPaint.setTypeface(productSansMdTypeface);
            subtitleTextPaint.setTypeface(productSansTypeface);

            titleTextPaint.setTextSize(titleTextHeight);
            subtitleTextPaint.setTextSize(subtitleTextHeight);

            // At most three title lines and two subtitle lines are laid out, with no extra font
            // padding, so getHeight gives the bounded text height that contentHeight adds up.
            StaticLayout titleTextLayout = StaticLayout.Builder.obtain(title,
                    0, title.length(), titleTextPaint, textWidth)
                    .setMaxLines(3)
                    .setIncludePad(false)
                    .build();
            StaticLayout subtitleTextLayout = StaticLayout.Builder.obtain(subtitle,
                    0, subtitle.length(),
                    subtitleTextPaint, textWidth)
                    .setMaxLines(2)
                    .setIncludePad(false)
                    .build();

            // 创建圆角卡片层
            final Bitmap cardClip = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final float cornerRadius = 0.06f;
            Canvas clipCanvas = new Canvas(cardClip);
            bgPaint.setColor(Color.BLACK);
            // A black rounded rectangle is drawn first, and with SRC_IN the cover bitmap is then
            // kept only where that shape is opaque, giving it rounded corners. The radii are 6% of
            // width and of height separately, so a non-square cover gets elliptical corners.
            clipCanvas.drawRoundRect(0f, 0f, cardClip.getWidth(), cardClip.getHeight(),
                    cardClip.getWidth() * cornerRadius, cardClip.getHeight() * cornerRadius, bgPaint);
            bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            clipCanvas.drawBitmap(bitmap, 0f, 0f, bgPaint);
            // Cleared so the later draws that reuse bgPaint blend normally over the card.
            bgPaint.setXfermode(null);

            Bitmap logoBitmap = BitmapFactory.decodeResource(DiffuseApplication.getInstance().getResources(),
                    R.mipmap.share_diffuse_logo);
            // Scales the logo to the subtitle height while keeping its aspect ratio. A 100x400
            // logo at subtitleTextHeight 36 gets 36 / 100 * 400 = 144 wide, and the float cast
            // avoids integer division.
            float logoWidth = (float) subtitleTextHeight / logoBitmap.getHeight() * logoBitmap.getWidth();

            // 封面、文本与 logo 的总高度
            final int contentHeight = cardSize + subtitleTextHeight + titleTextLayout.getHeight()
                    + subtitleTextLayout.getHeight() + spaceV + subtitleTextHeight;
            // contentHeight stacks the cover, a gap of subtitleTextHeight, the two text blocks, a
            // gap of spaceV and the logo row. cardPadding is added once, so half of it falls above
            // the content and half below.
            final int cardHeight = cardPadding + contentHeight;

            // 绘制背景层
            bgPaint.setColor(Color.WHITE);
            bgPaint.setShadowLayer(spaceV, 0, 0, Color.argb(0x28, 0, 0, 0));
            // For 1080x1920, half of cardWidth 732 is 366, so the card spans x 174 to 906 around
            // centerX 540; the vertical span follows from cardHeight the same way.
            RectF cardRect = new RectF(centerX - cardWidth / 2, centerY - cardHeight / 2,
                    centerX + cardWidth / 2,centerY + cardHeight / 2);
            canvas.drawRoundRect(cardRect, cardWidth * cornerRadius, cardWidth * cornerRadius, bgPaint);

            // 绘制封面
            bgPaint.setShadowLayer(2 * spaceV, 0, 0, Color.argb(0x50, 0, 0, 0));
            RectF imageRect = new RectF(centerX - cardSize / 2, centerY - contentHeight / 2,
                    centerX + cardSize / 2, centerY - contentHeight / 2 + cardSize);
            // This white round rect under the cover only casts the stronger shadow; the cover is
            // drawn over it at the same bounds.
            canvas.drawRoundRect(imageRect, cardSize * cornerRadius, cardSize * cornerRadius, bgPaint);

            // Clearing the shadow keeps the cover and logo draws that reuse bgPaint from getting
            // one.
            bgPaint.setShadowLayer(0f,0f,0f,Color.argb(0x00, 0, 0, 0));
            // The whole cardClip is scaled into the square imageRect, so a non-square cover is
            // stretched; for 1080x1920, imageRect starts at x 216 and is 648 wide.
            canvas.drawBitmap(cardClip, new Rect(0, 0, cardClip.getWidth(), cardClip.getHeight()), imageRect, bgPaint);

            // 绘制文本
            canvas.save();
            // Each text block gets its own save, translate and restore because StaticLayout draws
            // from the canvas origin; the title starts subtitleTextHeight below the cover's bottom
            // edge.
            canvas.translate(centerX - cardSize / 2, centerY - contentHeight / 2 + cardSize + subtitleTextHeight);
            titleTextLayout.draw(canvas);
            canvas.restore();

            canvas.save();
            // The subtitle starts where the title's laid-out height ends.
            canvas.translate(centerX - cardSize / 2, centerY - contentHeight / 2 + cardSize + subtitleTextHeight + titleTextLayout.getHeight());
            subtitleTextLayout.draw(canvas);
            canvas.translate(0f, 0f);
            canvas.restore();

            // 绘制Diffuse logo
            Rect logoRect = new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
            // The logo sits spaceV below the subtitle, left-aligned with the cover,
            // subtitleTextHeight tall and logoWidth wide.
            RectF logoPosition = new RectF(centerX - cardSize / 2,
                    centerY - contentHeight / 2 + cardSize + subtitleTextHeight + titleTextLayout.getHeight() + subtitleTextLayout.getHeight() + spaceV,
                    centerX - cardSize / 2 + logoWidth,
                    centerY - contentHeight / 2 + cardSize + subtitleTextHeight + titleTextLayout.getHeight() + subtitleTextLayout.getHeight() + spaceV + subtitleTextHeight
            );
            canvas.drawBitmap(logoBitmap, logoRect, logoPosition, bgPaint);
        }

        // 保存
        File file = new File(DiffuseApplication.getInstance().getCacheDir(),
                DiffuseApplication.getInstance().getString(R.string.local_album_share_file_name));
        // Opening with append false truncates the file, so each share replaces the previous image
        // under the same name; quality 100 keeps JPEG compression loss lowest.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            cardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            // A file left from an earlier share must not go out in place of this one.
            AppUtils.logException(e);
            return null;
        }

        // Returns the path only if the file is present after writing.
        if (file.exists()){
            return file.getAbsolutePath();
        }else{
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // Runs on the main thread; any null result from doInBackground ends here without a share.
        if (path == null) {
            AppUtils.logWarning("onPostExecute path null");
            return;
        }
        File file = new File(path);
        if (!file.exists()){
            AppUtils.logWarning("file not exist at " + path);
            return;
        }
        // Turns the cache file into a content uri under the app's provider authority, so receivers
        // need no access to the file path.
        Uri uri = FileProvider.getUriForFile(DiffuseApplication.getInstance(),
                DiffuseApplication.getInstance().getString(R.string.file_provider_authority), file);

        Activity activity = activityRef.get();
        // If the activity is gone nothing is shown, and the image stays in the cache until the
        // next share overwrites it.
        if (activity == null) {
            AppUtils.logWarning("activityWeakReference null");
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.label_share_diffuse_text));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setDataAndType(uri, "image/jpg");
        // The read grant lets the chosen app open the uri without holding storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(shareIntent, activity.getString(R.string.label_share_from_diffuse));
        // SaveImageActivity is offered as an extra entry ahead of the share targets and gets the
        // file path, not the uri, under "path".
        Intent saveIntent = new Intent(DiffuseApplication.getInstance(), SaveImageActivity.class);
        saveIntent.putExtra("path",path);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{saveIntent});
        activity.startActivity(chooser);

        // Logged right after the chooser is started, so it counts chooser openings, not completed
        // shares.
        FirebaseAnalytics.getInstance(DiffuseApplication.getInstance()).logEvent("share_album",null);
    }

    public static class ShareParams{
        String path;
        Bitmap bitmap;
        String title;
        String subtitle;
        boolean decorated;

        /**
         * path is the image that gets saved; bitmap, title and subtitle are read only when
         * decorated is true.
         */
        public ShareParams(String path, Bitmap bitmap, String title, String subtitle, boolean decorated){
            this.path = path;
            this.bitmap = bitmap;
            this.title = title;
            this.subtitle = subtitle;
            this.decorated = decorated;
        }
    }
}
