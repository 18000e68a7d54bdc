/*
 * Makes the tapped plan the only selected one in PlanAdapter. When a selection listener is set, it
 * also copies that plan's details into the premium screen's fields and makes the plan view
 * visible.
 */
package app.adapters;

import android.view.View;

import com.meltavo.ModelYellow.SubscriptionYellowModel;
import com.meltavo.PremiumYellowActivity;

public final class SubscriptionClickListener implements View.OnClickListener {

    public final PlanAdapter adapter;
    public final int position;

    public SubscriptionClickListener(PlanAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Only the clicked plan stays selected.
        for (int i = 0; i < this.adapter.plans.size(); i++) {
            this.adapter.plans.get(i).setSelect(false);
        }
        this.adapter.plans.get(position).setSelect(true);
        // A full refresh is used because both the old and the new selected rows change.
        this.adapter.notifyDataSetChanged();
        PlanAdapter planAdapter = this.adapter;
        PlanAdapter.PlanSelectionListener planSelectionListener = planAdapter.listener;
        if (planSelectionListener != null) {
            SubscriptionYellowModel plan = planAdapter.plans.get(position);
            // The listener must be a PremiumYellowActivity.PlanHandler, since it is cast to one.
            PremiumYellowActivity.PlanHandler planHandler = (PremiumYellowActivity.PlanHandler) planSelectionListener;
            planHandler.owner.selectedPlan = plan;
            planHandler.owner.selectedPlanTime = plan.getPlanTime();
            // selectedPlan was just set to plan, so this reads the same plan's type.
            planHandler.owner.selectedType = planHandler.owner.selectedPlan.getType();
            planHandler.owner.selectedPlanId = plan.getId();
            planHandler.planView.setVisibility(View.VISIBLE);
        }
    }
}
