package com.bradelia.consumer.profile.epoxymodel;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.bradelia.consumer.profile.ProAddress;
import com.bradelia.consumer.profile.ProStatisticsType;
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService;
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid;

/**
 * Builder for the Epoxy model showing service info on the profile.
 */
public interface ProfileServiceInfoModelBuilder {

    /**
     * The quote service object.
     *
     * @param quoteService Model object holding quote service
     */
    ProfileServiceInfoModelBuilder quoteService(MyServicesResponseQuoteService quoteService);

    /**
     * The pro address type.
     *
     * @param addressType Field holding the type of address
     */
    ProfileServiceInfoModelBuilder addressType(ProAddress addressType);

    /**
     * The quote bid details.
     *
     * @param bid Model object holding quote bid response
     */
    ProfileServiceInfoModelBuilder quoteBid(QuoteBid bid);

    /**
     * The type of statistic to show.
     *
     * @param statisticsType Field holding type of statistic to show
     */
    ProfileServiceInfoModelBuilder statisticsType(ProStatisticsType statisticsType);

    /**
     * On click listener for the service being clicked.
     *
     * @param listener Click listener for the service item
     */
    ProfileServiceInfoModelBuilder serviceInfoClickedListener(OnModelClickListener<ProfileServiceInfoModel_, ProfileServiceInfoModel.Holder> listener);

    /**
     * On click listener for the service being clicked, as a plain view click listener.
     */
    ProfileServiceInfoModelBuilder serviceInfoClickedListener(View.OnClickListener listener);

    /**
     * The id must stay the same for one service across builds and differ from every other model in
     * the same controller. The overloads below merge their parts into a single id.
     */
    ProfileServiceInfoModelBuilder id(long id);

    ProfileServiceInfoModelBuilder id(long id1, long id2);

    ProfileServiceInfoModelBuilder id(CharSequence key);

    ProfileServiceInfoModelBuilder id(CharSequence key1, long id);

    ProfileServiceInfoModelBuilder id(CharSequence key1, CharSequence... key2Args);

    ProfileServiceInfoModelBuilder id(Number... ids);

    /**
     * Replaces the default layout for this model. The layout must still provide the views the
     * holder binds.
     */
    ProfileServiceInfoModelBuilder layout(int layoutRes);

    /**
     * These listeners count only by presence when two models are compared, so passing a new
     * instance on each build does not mark the model changed.
     */
    ProfileServiceInfoModelBuilder onBind(OnModelBoundListener<ProfileServiceInfoModel_, ProfileServiceInfoModel.Holder> listener);

    ProfileServiceInfoModelBuilder onUnbind(OnModelUnboundListener<ProfileServiceInfoModel_, ProfileServiceInfoModel.Holder> listener);

    ProfileServiceInfoModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProfileServiceInfoModel_, ProfileServiceInfoModel.Holder> listener);

    ProfileServiceInfoModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ProfileServiceInfoModel_, ProfileServiceInfoModel.Holder> listener);

    /**
     * Decides how many grid columns this item spans. It applies only when the list uses a grid.
     */
    ProfileServiceInfoModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
