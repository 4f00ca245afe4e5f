/*
 * Finds Compose content inside an ordinary view tree and lets tests read its text and fire its
 * click and set-text semantics actions. The constructor walks the views once and flattens every
 * semantics node under each Compose root into one list, each parent before its children. texts,
 * click and type scan that list in order, and click and type take the first match. A screen that
 * changes later needs a new instance to see nodes added since.
 */
package com.valnelor.member;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;

/** Reads, clicks and types into what the Compose views of a screen show, through their semantics. */
public final class ComposeScreen {
    /**
     * Filled only by the constructor, so nodes that appear later are never in it.
     */
    private final List<SemanticsNode> nodes = new ArrayList<>();

    public ComposeScreen(View root) {
        collect(root);
    }

    /**
     * Descends into every child of each group, so Compose roots nested anywhere below the given
     * view are found.
     */
    private void collect(View view) {
        if (view instanceof ViewRootForTest) {
            add(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Pre-order walk over the unmerged tree, so a node's text stays apart from its children's and
     * text(node) reports only what that node holds.
     */
    private void add(SemanticsNode node) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) {
            add(child);
        }
    }

    /**
     * Joins the node's text entries with no separator. A node without a text property gives an
     * empty string, never null.
     */
    private static String text(SemanticsNode node) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        StringBuilder out = new StringBuilder();
        for (AnnotatedString s : texts == null ? new ArrayList<AnnotatedString>() : texts) {
            out.append(s.getText());
        }
        return out.toString();
    }

    /** The texts shown, joined by "|". */
    String texts() {
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : nodes) {
            // Nodes with no text of their own, such as clickable containers, are left out of the
            // result.
            if (!text(node).isEmpty()) {
                out.add(text(node));
            }
        }
        return String.join("|", out);
    }

    /** Clicks the clickable node that holds the text (or has it in a child). */
    public void click(String label) {
        for (SemanticsNode node : nodes) {
            AccessibilityAction<?> onClick = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
            // Parents come before their children, so a clickable row that wraps the label wins
            // over a clickable child inside it.
            if (onClick != null && (text(node).equals(label) || hasChildText(node, label))) {
                ((kotlin.jvm.functions.Function0<?>) onClick.getAction()).invoke();
                return;
            }
        }
        throw new AssertionError("nothing to click labelled " + label + " in " + texts());
    }

    /** Types the text into the first text field after the label (a field's title shown before it), as a user would. */
    public void type(String label, String text) {
        boolean after = false;
        for (SemanticsNode node : nodes) {
            AccessibilityAction<?> setText = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getSetText());
            if (after && setText != null) {
                ((kotlin.jvm.functions.Function1<AnnotatedString, ?>) setText.getAction()).invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
                return;
            }
            // Set only after the field check, so the labelled node itself is never typed into,
            // only a later node with a set-text action.
            after |= text(node).equals(label);
        }
        throw new AssertionError("no field after " + label + " in " + texts());
    }

    private static boolean hasChildText(SemanticsNode node, String label) {
        for (SemanticsNode child : node.getChildren()) {
            if (text(child).equals(label) || hasChildText(child, label)) {
                return true;
            }
        }
        return false;
    }
}
