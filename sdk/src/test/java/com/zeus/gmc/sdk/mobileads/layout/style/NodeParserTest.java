/*
 * Parses JSON layout nodes with NodeParser and applies one with StyleDecorator, checking how
 * numeric codes become Android view values and what defaults unset fields take. The JSON uses
 * single-quoted strings, which org.json's JSONObject accepts.
 */
package com.zeus.gmc.sdk.mobileads.layout.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox.AlignSelf;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NodeParserTest {

    /**
     * Wraps NodeParser.parse with the application context and null as the third argument.
     */
    private static NodeInfo parse(String json) throws Exception {
        return NodeParser.parse(RuntimeEnvironment.getApplication(), new JSONObject(json), null);
    }

    @Test
    public void codeTablesMapToViewValues() throws Exception {
        // The type-15 root holds two type-7 children with contrasting codes and a bare type-2
        // child that shows the defaults.
        NodeInfo node = parse("{'type':15,'children':["
                + "{'type':7,'visibility':2,'scaleType':5,'alignSelf':4,'clickAction':1},"
                + "{'type':7,'visibility':3,'scaleType':0,'alignSelf':9,'clickAction':7},"
                + "{'type':2}]}");
        NodeInfo a = node.children.get(0);
        NodeInfo b = node.children.get(1);
        NodeInfo plain = node.children.get(2);
        // Visibility code 2 maps to INVISIBLE, code 3 maps to GONE, and a missing code leaves the
        // view VISIBLE.
        assertEquals(View.INVISIBLE, a.visibility);
        assertEquals(View.GONE, b.visibility);
        assertEquals(View.VISIBLE, plain.visibility);
        // scaleType code 5 gives FIT_XY, while code 0 gives null.
        assertEquals(ImageView.ScaleType.FIT_XY, a.scaleType);
        assertNull(b.scaleType);
        // alignSelf code 4 gives STRETCH, while code 9 gives AUTO.
        assertEquals(AlignSelf.STRETCH, a.alignSelf);
        assertEquals(AlignSelf.AUTO, b.alignSelf);
        // clickAction 1 marks the node as a call-to-action, while 7 does not.
        assertTrue(a.isClickActionCTA());
        assertFalse(b.isClickActionCTA());
        // Unset values leave the view as it is: wrap content, no limits, visible black text.
        assertEquals(-2, plain.width);
        assertEquals(Integer.MAX_VALUE, plain.maxWidth);
        assertEquals(Integer.MAX_VALUE, plain.maxLines);
        assertEquals(0xFF000000, plain.textColor);
        assertEquals(-1, plain.pWidth);
        // A node of type 0 parses to null rather than to a node.
        assertNull(parse("{'type':0}"));
    }

    @Test
    public void decoratorSetsParentParamsOrRejectsParent() throws Exception {
        // Height -1 is the MATCH_PARENT value, and visibility 3 maps to GONE as above.
        NodeInfo node = parse("{'type':2,'width':40,'height':-1,'marginLeft':3,'visibility':3}");
        StyleDecorator decorator = new StyleDecorator();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // With a FrameLayout parent, the decorator installs FrameLayout.LayoutParams that carry
        // the node's size and margin.
        decorator.decorate(node, view, new FrameLayout(view.getContext()), null);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(40, lp.width);
        assertEquals(-1, lp.height);
        assertEquals(3, lp.leftMargin);
        assertEquals(View.GONE, view.getVisibility());
        // A LinearLayout parent must make decorate throw IllegalArgumentException, so reaching the
        // AssertionError line fails the test.
        try {
            decorator.decorate(node, view, new LinearLayout(view.getContext()), null);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
            // only FrameLayout and flex parents
        }
    }
}
