/*
 * Shows subscription plans as cards, coloring each by its select flag and listing its name,
 * product, price and struck-through sale price. Each bind sets a new SubscriptionClickListener on
 * the main card with the bound position. Colors and the tick icon are set only while binding, so
 * after a plan's isSelect changes, its row must be bound again for the card to follow.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavo.ModelYellow.SubscriptionYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;

public final class PlanAdapter extends RecyclerView.Adapter {
    public ArrayList<SubscriptionYellowModel> plans;
    public PlanSelectionListener listener;
    public Activity activity;

    public PlanAdapter(Activity activity, ArrayList<SubscriptionYellowModel> plans) {
        this.activity = activity;
        this.plans = plans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_plan, null);

        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        PlanViewHolder planViewHolder = (PlanViewHolder) holder;

        // Both branches set all three views, because a recycled holder may still carry the other
        // state's colors and icon.
        if (plans.get(position).isSelect()) {
            planViewHolder.mainCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.sec_color));
            planViewHolder.secondaryCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.purple_200));
            planViewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            planViewHolder.mainCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.purple_200));
            // The unselected secondary card uses a fixed hex color rather than a color resource.
            planViewHolder.secondaryCard.setCardBackgroundColor(Color.parseColor("#292929"));
            planViewHolder.selectIcon.setVisibility(View.GONE);
        }
        planViewHolder.planName.setText(plans.get(position).getName());
        planViewHolder.productName.setText(plans.get(position).getProductName());
        // Prices are shown as the model returns them with a rupee prefix, e.g. a price of 499
        // reads "₹ 499"; no formatting or rounding happens here.
        planViewHolder.mainPrice.setText("₹ " + plans.get(position).getPrice());
        // OR-ing in the flag keeps the view's other paint flags and changes nothing when a
        // recycled row already has it.
        planViewHolder.cutPrice.setPaintFlags(planViewHolder.cutPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        planViewHolder.cutPrice.setText("₹ " + plans.get(position).getSalePrice());
        // Only the main card is clickable, and the listener keeps the position fixed at bind time.
        planViewHolder.mainCard.setOnClickListener(new SubscriptionClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public interface PlanSelectionListener {

    }

    /**
     * Looks up the seven views of item_plan once per inflated row, so binds reuse them.
     */
    public final class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView planName;
        public TextView mainPrice;
        public TextView cutPrice;
        public TextView productName;
        public CardView mainCard;
        public CardView secondaryCard;
        public ImageView selectIcon;

        public PlanViewHolder(View view) {
            super(view);
            planName = (TextView) view.findViewById(R.id.tvPlanName);
            mainPrice = (TextView) view.findViewById(R.id.tvMainPrices);
            cutPrice = (TextView) view.findViewById(R.id.cutPrices);
            productName = (TextView) view.findViewById(R.id.tvProductName);
            mainCard = (CardView) view.findViewById(R.id.cvMainClick);
            secondaryCard = (CardView) view.findViewById(R.id.cvSecClick);
            selectIcon = (ImageView) view.findViewById(R.id.ivSelect);
        }
    }


}
