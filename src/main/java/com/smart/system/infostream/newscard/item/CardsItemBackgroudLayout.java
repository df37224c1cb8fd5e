/*
 * Card background layout that installs its own click listener from both constructors, which makes
 * it clickable; each click sets its background to the card item colour. mIsFirstDown starts true
 * and no code in this class clears it, so the colour is applied on every click.
 */
package com.smart.system.infostream.newscard.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.smart.system.infostream.R;

public class CardsItemBackgroudLayout extends RelativeLayout {

    private boolean mIsFirstDown = true;

    public CardsItemBackgroudLayout(Context context) {
        // Delegates to the two-argument constructor so init runs exactly once on either path.
        this(context, null);
    }

    public CardsItemBackgroudLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsFirstDown){
                    CardsItemBackgroudLayout.this.setBackgroundColor(getResources().getColor(R.color.smart_info_card_item_background_color));
                }
            }
        });
    }
}
