/*
 * Tests AdDynamicStyle, which builds a view tree from a JSON layout config using views from a
 * supplied ViewFactory. The tests check sizes, colours, text and flex properties, with dp and sp
 * converted at xhdpi, and that unknown node types are dropped. They also check that the delegate
 * is called for each view after its children, and that the real layout places the children as
 * expected. Further tests cover the exceptions for bad input and estimateViewSize, which returns
 * one pixel size per node, root first, or an empty list for an unsupported dsl version or a
 * missing config.
 */
package com.zeus.gmc.sdk.mobileads.dynamicstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox.AlignSelf;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox.FlexboxLayout;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.ViewType;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** At xhdpi one dp (and one sp) is two pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdDynamicStyleTest {

    /**
     * Single quotes are accepted by org.json. The assertions show that types 15, 2, 7 and 17
     * become the flex root, a text view, an icon and an image pager, that width -1 fills the
     * parent, that scaleType 4 is CENTER_CROP and that alignSelf 2 is CENTER.
     */
    private static final String AD = "{'type':15,'width':-1,'height':-1,'flexDirection':2,"
            + "'paddingLeft':8,'paddingTop':8,'paddingRight':8,'paddingBottom':8,"
            + "'backgroundColor':'#FFF5F5F5','borderRadiusLeftTop':12,'borderRadiusRightTop':12,"
            + "'children':["
            + "{'type':2,'width':-1,'textSize':18,'textColor':'#FF202020','maxLines':2,'marginBottom':4},"
            + "{'type':7,'width':48,'height':48,'scaleType':4,'alignSelf':2},"
            + "{'type':99},"
            + "{'type':17,'width':-1,'pWidth':150,'pHeight':80,'style':3,'flexGrow':1}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    private static ViewFactory factory() {
        // Any type without a case gets a TextView, yet type 99 still produces no child, so unknown
        // types are dropped before a view is kept.
        return (context, viewType) -> {
            switch (viewType) {
                case ViewType.FLEX_LAYOUT:
                    return new FlexboxLayout(context);
                case ViewType.IMAGE_ICON:
                    return new ImageView(context);
                case ViewType.IMAGE_PAGE:
                    return new ImagePageView(context);
                default:
                    return new TextView(context);
            }
        };
    }

    @Test
    public void buildsStyledFlexTreeFromJson() {
        AdDynamicStyle style = new AdDynamicStyle();
        style.setViewFactory(factory());
        List<View> delegated = new ArrayList<>();
        // The third argument is called with each built view and its node; here it only records the
        // order.
        View view = style.createViewByConfig(context, AD, (v, node) -> delegated.add(v));

        FlexboxLayout root = (FlexboxLayout) view;
        assertEquals(FlexDirection.COLUMN, root.getFlexDirection());
        // Padding of 8 dp is 16 px at xhdpi.
        assertEquals(16, root.getPaddingLeft());
        GradientDrawable background = (GradientDrawable) root.getBackground();
        // Index 0 of getCornerRadii is the top-left radius: 12 dp becomes 24 px.
        assertEquals(24f, background.getCornerRadii()[0], 0f);
        // The unknown type 99 is left out.
        assertEquals(3, root.getChildCount());

        TextView title = (TextView) root.getChildAt(0);
        assertEquals(0xFF202020, title.getCurrentTextColor());
        // A text size of 18 sp is 36 px.
        assertEquals(36f, title.getTextSize(), 0f);
        assertEquals(2, title.getMaxLines());
        assertEquals(Gravity.TOP | Gravity.START, title.getGravity());
        // A marginBottom of 4 dp is 8 px.
        assertEquals(8, ((com.google.android.flexbox.FlexboxLayout.LayoutParams) title.getLayoutParams()).bottomMargin);

        ImageView icon = (ImageView) root.getChildAt(1);
        assertEquals(ImageView.ScaleType.CENTER_CROP, icon.getScaleType());
        assertEquals(AlignSelf.CENTER, ((com.google.android.flexbox.FlexboxLayout.LayoutParams) icon.getLayoutParams()).getAlignSelf());

        ImagePageView pager = (ImagePageView) root.getChildAt(2);
        assertEquals(1f, ((com.google.android.flexbox.FlexboxLayout.LayoutParams) pager.getLayoutParams()).getFlexGrow(), 0f);
        // The delegate hears of each view after its children.
        assertEquals(Arrays.asList(title, icon, pager, root), delegated);

        // Measures the tree at exactly 720 by 1000 px so that the positions below can be worked
        // out by hand.
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1000);
        // A column: title, then the centred 96 px icon, then the pager growing into the rest.
        assertEquals(704, title.getRight());
        assertEquals(title.getBottom() + 8, icon.getTop());
        // The 48 dp icon is 96 px, centred in 720 px: (720 − 96) / 2 = 312.
        assertEquals((720 - 96) / 2, icon.getLeft());
        assertEquals(icon.getBottom(), pager.getTop());
        // With flexGrow 1 the pager fills the column down to the bottom padding: 1000 − 16 = 984.
        assertEquals(1000 - 16, pager.getBottom());
    }

    @Test
    public void configErrorsThrowAsDocumented() {
        AdDynamicStyle style = new AdDynamicStyle();
        try {
            // Malformed JSON throws IllegalArgumentException even though no factory is set, so
            // parsing comes before the factory check.
            style.createViewByConfig(context, "{not json", null);
            fail();
        } catch (IllegalArgumentException expected) {
            // parsed before the factory check
        }
        try {
            // Valid JSON with no ViewFactory throws IllegalStateException.
            style.createViewByConfig(context, new JSONObject(), null);
            fail();
        } catch (IllegalStateException expected) {
            // no ViewFactory
        }
    }

    @Test
    public void estimatesOneSizePerNode() throws Exception {
        JSONObject config = new JSONObject("{'type':15,'width':320,'children':["
                + "{'type':17,'width':-1,'pWidth':300,'pHeight':150},{'type':2,'height':20}]}");
        // The root's width of 320 dp gives 640 px, and its unset height gives 0. The pager's
        // pWidth and pHeight of 300 and 150 dp give 600 by 300 px, and the text's height of 20 dp
        // gives 0 by 40 px.
        assertEquals(Arrays.asList(new Point(640, 0), new Point(600, 300), new Point(0, 40)),
                AdDynamicStyle.estimateViewSize(context, AdDynamicStyle.getDSLVersion(), config));
        // A newer dsl than this SDK's, and no config, give nothing.
        assertTrue(AdDynamicStyle.estimateViewSize(context, AdDynamicStyle.getDSLVersion() + 1, config).isEmpty());
        assertTrue(AdDynamicStyle.estimateViewSize(context, 2, null).isEmpty());
    }
}
