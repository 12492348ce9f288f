/*
 * The stacks list is the only data that refresh reads. The add and clear methods change only that
 * list. refresh throws away every child view and inflates each card again through
 * RecyclableCard.getView.
 */
package it.saw.vikyitaly.viky.card.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import it.saw.vikyitaly.viky.card.objects.RecyclableCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling list of cards grouped in stacks: addCard starts a new stack, addCardToLastStack puts
 * the card under the previous one. The views follow the cards only on refresh.
 */
public class CardUI extends ScrollView {

    /**
     * A ScrollView takes one direct child, so every card view goes into this vertical layout.
     */
    private final LinearLayout stacksLayout;
    private final List<List<RecyclableCard>> stacks = new ArrayList<List<RecyclableCard>>();

    public CardUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        stacksLayout = new LinearLayout(context);
        stacksLayout.setOrientation(LinearLayout.VERTICAL);
        addView(stacksLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addCard(RecyclableCard card) {
        addCard(card, false);
    }

    /**
     * Opening an empty stack before appending is what makes the card start a new group.
     */
    public void addCard(RecyclableCard card, boolean refresh) {
        stacks.add(new ArrayList<RecyclableCard>());
        addCardToLastStack(card, refresh);
    }

    public void addCardToLastStack(RecyclableCard card, boolean refresh) {
        // Creates the first stack if none exists, so the call below never asks for index -1.
        if (stacks.isEmpty())
            stacks.add(new ArrayList<RecyclableCard>());
        stacks.get(stacks.size() - 1).add(card);
        if (refresh)
            refresh();
    }

    public void clearCards() {
        // Views already shown stay on screen until the next refresh.
        stacks.clear();
    }

    public void refresh() {
        stacksLayout.removeAllViews();
        // 8 dp in pixels. At density 2.0 this gives 16 px.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (List<RecyclableCard> stack : stacks) {
            for (int i = 0; i < stack.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first card of a stack gets the full top margin. The cards after it sit
                // 1 px below the one above, so a stack reads as a group. At density 2.0 the top
                // margins are 16, 1, 1 and so on.
                params.setMargins(margin, i == 0 ? margin : 1, margin, 0);
                // getView inflates a new view on every refresh, so no card view is reused.
                stacksLayout.addView(stack.get(i).getView(getContext()), params);
            }
        }
    }
}
