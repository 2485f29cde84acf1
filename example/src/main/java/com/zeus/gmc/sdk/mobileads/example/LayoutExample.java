/*
 * Turns the JSON style in STYLE into a view tree with AdDynamicStyle. It first prints the
 * estimated sizes, then sets a view factory that gives each ViewType a view class.
 * createViewByConfig calls back for each view it creates, and the callback binds made-up ad data
 * by node.type. The tree is measured and laid out at exactly 360×480, printed recursively, drawn
 * with a 12 px margin and saved as screenshots/layout.png. picture() makes every bitmap used.
 */
package com.zeus.gmc.sdk.mobileads.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.AdDynamicStyle;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox.FlexboxLayout;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.ViewType;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.StatefulBitmapData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** A native ad laid out from a JSON style: texts, an icon, flex rows and an image pager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutExample {

    /**
     * org.json accepts single-quoted keys and strings, so STYLE parses without escaping; each
     * 'children' array nests the nodes that become the view tree.
     */
    private static final String STYLE = "{'type':15,'width':-1,'height':-1,'flexDirection':2,"
            + "'paddingLeft':12,'paddingTop':12,'paddingRight':12,'paddingBottom':12,'backgroundColor':'#FFFFFFFF',"
            + "'borderRadiusLeftTop':16,'borderRadiusRightTop':16,'borderRadiusRightBottom':16,'borderRadiusLeftBottom':16,"
            + "'children':["
            + " {'type':15,'width':-1,'flexDirection':0,'alignItems':2,'marginBottom':10,'children':["
            + "  {'type':7,'width':48,'height':48,'flexShrink':0,'scaleType':4,'marginRight':10,'borderRadiusLeftTop':12,"
            + "   'borderRadiusRightTop':12,'borderRadiusRightBottom':12,'borderRadiusLeftBottom':12},"
            + "  {'type':15,'flexGrow':1,'flexShrink':1,'flexDirection':2,'children':["
            + "   {'type':2,'textSize':18,'textColor':'#FF1B1B1B','maxLines':1},"
            + "   {'type':3,'textSize':13,'textColor':'#FF5F6368','maxLines':2}]},"
            + "  {'type':16,'flexShrink':0,'textSize':11,'textColor':'#FFFFFFFF','backgroundColor':'#FF80868B','marginLeft':8,"
            + "   'paddingLeft':6,'paddingRight':6,'paddingTop':2,'paddingBottom':2,'borderRadiusLeftTop':4,"
            + "   'borderRadiusRightTop':4,'borderRadiusRightBottom':4,'borderRadiusLeftBottom':4}]},"
            + " {'type':17,'width':-1,'flexGrow':1,'pWidth':336,'pHeight':200,'style':1,'marginBottom':10},"
            + " {'type':13,'width':-1,'height':44,'textSize':16,'textColor':'#FFFFFFFF','backgroundColor':'#FF1A73E8',"
            + "  'clickAction':1,'borderRadiusLeftTop':22,'borderRadiusRightTop':22,'borderRadiusRightBottom':22,"
            + "  'borderRadiusLeftBottom':22}]}";

    @Test
    public void layout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject(STYLE);
        // estimateViewSize works from the JSON alone, before any view exists, and returns a list
        // of Points that is printed as it is.
        List<Point> sizes = AdDynamicStyle.estimateViewSize(context, AdDynamicStyle.getDSLVersion(), config);
        System.out.println("layout: dsl " + AdDynamicStyle.getDSLVersion() + ", estimated sizes " + sizes);

        AdDynamicStyle style = new AdDynamicStyle();
        // Any view type not listed falls back to TextView, which is what the text and
        // call-to-action cases below cast their views to.
        style.setViewFactory((ctx, viewType) -> {
            switch (viewType) {
                case ViewType.FLEX_LAYOUT:
                    return new FlexboxLayout(ctx);
                case ViewType.IMAGE_ICON:
                    return new ImageView(ctx);
                case ViewType.IMAGE_PAGE:
                    return new ImagePageView(ctx);
                default:
                    return new TextView(ctx);
            }
        });
        // The app binds its ad's data as each styled view comes.
        View ad = style.createViewByConfig(context, config, (view, node) -> {
            switch (node.type) {
                case ViewType.TEXT_TITLE:
                    ((TextView) view).setText("Ocean Breeze Headphones");
                    break;
                case ViewType.TEXT_SUMMARY:
                    ((TextView) view).setText("40 hours of calm. Noise cancelling that follows you.");
                    break;
                case ViewType.TEXT_AD:
                    ((TextView) view).setText("Ad");
                    break;
                case ViewType.BUTTON_CALL_TO_ACTION:
                    ((TextView) view).setText("Install");
                    // The click listener is attached only to the call-to-action view.
                    view.setOnClickListener(v -> System.out.println("layout: CTA clicked"));
                    break;
                // The icon gets a 96×96 gradient with an empty label, so no text is drawn on it.
                case ViewType.IMAGE_ICON:
                    ((ImageView) view).setImageBitmap(picture(96, 96, 0xFF00897B, 0xFF80CBC4, ""));
                    break;
                case ViewType.IMAGE_PAGE:
                    List<StatefulBitmapData> pages = new ArrayList<>();
                    int[][] colors = {{0xFF3949AB, 0xFF90CAF9}, {0xFFE53935, 0xFFFFCC80}, {0xFF43A047, 0xFFC5E1A5}};
                    for (int i = 0; i < colors.length; i++) {
                        // The pager gets three pages, each a 672×400 gradient from one of the
                        // color pairs, labelled "Photo 1" to "Photo 3".
                        pages.add(new StatefulBitmapData(picture(672, 400, colors[i][0], colors[i][1], "Photo " + (i + 1))));
                    }
                    ((ImagePageView) view).setDrawableData(pages);
                    break;
                default:
                    break;
            }
        });

        // EXACTLY specs fix the root at 360×480 whatever the style asks for; layout then places it
        // at the origin.
        ad.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY));
        ad.layout(0, 0, 360, 480);
        print(ad, "  ");

        // 384 = 360 + 2 × 12 and 504 = 480 + 2 × 12; the translate below draws the ad with a 12 px
        // background border on every side.
        Bitmap shot = Bitmap.createBitmap(384, 504, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(0xFFE8EAED);
        canvas.translate(12, 12);
        ad.draw(canvas);
        File file = new File("screenshots", "layout.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("layout: screenshot " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Only TextViews and their subclasses print their text; other views print only class,
        // position and size.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("layout:" + indent + view.getClass().getSimpleName() + text + " at "
                + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
        // Only FlexboxLayout children are visited, so the children of any other view are not
        // printed.
        if (view instanceof FlexboxLayout) {
            FlexboxLayout group = (FlexboxLayout) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** A made-up picture: a diagonal two-colour gradient with a label. */
    private static Bitmap picture(int width, int height, int from, int to, String label) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from the top-left corner (0,0) to the bottom-right corner
        // (width,height), and CLAMP keeps the end colors outside that span.
        paint.setShader(new LinearGradient(0, 0, width, height, from, to, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        // Text size and baseline scale with height: for 672×400, the size is 400 / 6 ≈ 66.7, x is
        // 672 / 12 = 56 and the baseline is 400 − 50 = 350.
        paint.setTextSize(height / 6f);
        canvas.drawText(label, width / 12f, height - height / 8f, paint);
        return bitmap;
    }
}
