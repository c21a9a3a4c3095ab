/*
 * Shows a titled section, with an optional image and a last-sync line, above a grid of cards. The
 * inner adapter builds the cards from a list of CardData, as either action cards or info cards.
 * Every data change goes through the adapter and is followed by notifyDataSetChanged so the grid
 * rebinds. The action animation and clickability are kept in fields as well as applied to the
 * current action card, because the grid creates and rebinds cards later. Each time an action card
 * is bound, the adapter reapplies that state and records the card in mCardActionViw.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravador.blife.R;
import com.bravador.blife.model.CardData;

import java.util.ArrayList;
import java.util.List;

public class CardContainer extends ConstraintLayout {
    private ConstraintLayout clTitle = null;
    private TextView tvTitle = null;
    private TextView tvSyncTime = null;

    private ExpandableHeightGridView gvCard = null;
    private ImageView ivImage = null;
    private CardAdapter cardAdapter = null;

    /**
     * Requested animation state; it is replayed onto any action card the adapter binds after the
     * request.
     */
    private boolean isActionAnimationStarted = false;
    private Animation mActionAnimation = null;

    private boolean isActionEnabled = true;
    /**
     * Last action card handed out by getView. It is null until the grid first binds an action
     * card, and until then start, stop and clickable calls only update the fields.
     */
    private CardActionView mCardActionViw = null;

    private View rootView = null;

    public CardContainer(Context context) {
        super(context);
        rootView = inflate(context, R.layout.view_card_container, this);

        tvTitle = (TextView)rootView.findViewById(R.id.tv_view_card_container);
        ivImage = (ImageView)rootView.findViewById(R.id.iv_view_card_container);
        gvCard = (ExpandableHeightGridView)rootView.findViewById(R.id.gv_view_card_contaner);
        clTitle = (ConstraintLayout)rootView.findViewById(R.id.cl_view_card_container);
        tvSyncTime = (TextView)rootView.findViewById(R.id.tv_view_card_container_synctime);

        cardAdapter = new CardAdapter(context);

        gvCard.setAdapter(cardAdapter);
        gvCard.setExpanded(true);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setImage(Drawable drawable) {
        ivImage.setImageDrawable(drawable);
    }

    /**
     * The same drawable resource id is used for both the header and the sync-time line, so they
     * share one background.
     */
    public void setTitleBackground(int background) {
        clTitle.setBackgroundResource(background);
        tvSyncTime.setBackgroundResource(background);
    }

    /**
     * Puts a fixed label before the given text and makes the line visible; until this is called,
     * the line keeps whatever visibility the layout gives it.
     */
    public void setLastSyncTime(String syncTime) {
        tvSyncTime.setText("최근 동기화 : " + syncTime);
        tvSyncTime.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter keeps the list passed in, not a copy. So later addCardData and clearCardData
     * calls change the caller's list, and a list that rejects add or clear makes those calls
     * throw.
     */
    public void setCardDataList(List<CardData> cardDataList) {
        cardAdapter.setCardDataList(cardDataList);
        cardAdapter.notifyDataSetChanged();
    }

    public void addCardData(CardData cardData) {
        cardAdapter.addCardData(cardData);
        cardAdapter.notifyDataSetChanged();
    }

    public void startActionAnimation(Animation animation) {
        isActionAnimationStarted = true;
        mActionAnimation = animation;
        if(mCardActionViw != null) {
            mCardActionViw.startActionAnimation(mActionAnimation);
        }
    }

    public void stopActionAnimation() {
        isActionAnimationStarted = false;
        if(mCardActionViw != null) {
            mCardActionViw.stopActionAnimation();
        }
    }

    public void setActionClickable(boolean isEnabled) {
        isActionEnabled = isEnabled;
        if(mCardActionViw != null) {
            mCardActionViw.setClickEnabled(isEnabled);
        }
    }

    public void clearCardData() {
        cardAdapter.clearCardData();
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Appends each card's type index followed by a comma. For example, indexes 3 and 7 give "3,7,"
     * with a trailing comma, and an empty grid gives an empty string.
     */
    public String getTypeIndexs() {
        StringBuilder stringBuilder = new StringBuilder();
        List<CardData> cardDataList = cardAdapter.getCardDataList();

        for(int i=0; i<cardDataList.size(); i++) {
            stringBuilder.append(cardDataList.get(i).getTypeIndex());
            stringBuilder.append(",");
        }

        return stringBuilder.toString();
    }

    /**
     * Backs the grid with a plain list; the grid asks it for counts, items, view types and views.
     */
    private class CardAdapter extends BaseAdapter {
        private Context mContext = null;
        private List<CardData> cardDataList = new ArrayList<>();

        public CardAdapter(Context context) {
            mContext = context;
        }

        public void setCardDataList(List<CardData> cardDataList) {
            this.cardDataList = cardDataList;
        }

        public List<CardData> getCardDataList() {
            return cardDataList;
        }

        public void addCardData(CardData cardData) {
            cardDataList.add(cardData);
        }

        public void clearCardData() {
            cardDataList.clear();
        }

        @Override
        public int getCount() {
            return cardDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return cardDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id follows the slot, not the card, when the
            // list changes.
            return position;
        }

        /**
         * Two view types, matching getItemViewType: 0 for action cards and 1 for every other type.
         * The grid only reuses a view in a slot of the same kind.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return cardDataList.get(position).getCardType().equals(CardData.CardType.ACTION) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardData cardData = cardDataList.get(position);
            // A new view is built to match the card type. The grid hands back a recycled
            // convertView only for the same view type, so the cast below matches it.
            if(convertView == null) {
                if (cardData.getCardType().equals(CardData.CardType.ACTION)) {
                    CardActionView cardActionView = new CardActionView(mContext);
                    cardActionView.setTitle(cardData.getTitle());
                    cardActionView.setImage(cardData.getImage());
                    cardActionView.setClickListener(cardData.getClickListener());
                    // Recording this card lets later start, stop and clickable calls on the
                    // container reach it; with several action cards, only the last one bound is
                    // tracked.
                    mCardActionViw = cardActionView;
                    if(isActionAnimationStarted) {
                        mCardActionViw.startActionAnimation(mActionAnimation);
                    }
                    // Applied after setClickListener, which would otherwise make the card
                    // clickable again.
                    mCardActionViw.setClickEnabled(isActionEnabled);

                    return cardActionView;
                } else if (cardData.getCardType().equals(CardData.CardType.INFO)) {
                    CardInfoView cardInfoView = new CardInfoView(mContext);
                    cardInfoView.setTitle(cardData.getTitle());
                    cardInfoView.setValueString(cardData.getValueString());
                    cardInfoView.setUnit(cardData.getUnit());
                    cardInfoView.setIcon(cardData.getImage());
                    cardInfoView.setClickListener(cardData.getClickListener());

                    return cardInfoView;
                } else {
                    return null;
                }
            } else {
                if (cardData.getCardType().equals(CardData.CardType.ACTION)) {
                    // Rebinding repeats every setter, so no text, image or listener from the card
                    // this view showed before is left behind.
                    CardActionView cardActionView = (CardActionView)convertView;
                    cardActionView.setTitle(cardData.getTitle());
                    cardActionView.setImage(cardData.getImage());
                    cardActionView.setClickListener(cardData.getClickListener());
                    mCardActionViw = cardActionView;
                    if(isActionAnimationStarted) {
                        mCardActionViw.startActionAnimation(mActionAnimation);
                    }
                    mCardActionViw.setClickEnabled(isActionEnabled);

                    return cardActionView;
                } else if (cardData.getCardType().equals(CardData.CardType.INFO)) {
                    // The view type for INFO is 1, so the recycled view here was built as a
                    // CardInfoView and every field is rebound.
                    CardInfoView cardInfoView = (CardInfoView)convertView;
                    cardInfoView.setIcon(cardData.getImage());
                    cardInfoView.setTitle(cardData.getTitle());
                    cardInfoView.setValueString(cardData.getValueString());
                    cardInfoView.setUnit(cardData.getUnit());
                    cardInfoView.setClickListener(cardData.getClickListener());

                    return cardInfoView;
                } else {
                    return null;
                }
            }
        }
    }
}
