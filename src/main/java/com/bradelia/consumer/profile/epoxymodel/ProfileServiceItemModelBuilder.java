package com.bradelia.consumer.profile.epoxymodel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService;
import com.sydetec.pro_app.lib.model.quote_services.JobPreferenceResponse;

import java.util.List;

/**
 * Builder for the Epoxy model showing details of a single service.
 */
public interface ProfileServiceItemModelBuilder {

    /**
     * The quote service.
     *
     * @param quoteService Field holding quote service to show
     */
    ProfileServiceItemModelBuilder quoteService(MyServicesResponseQuoteService quoteService);

    /**
     * The job preferences for the service.
     *
     * @param jobPreferenceList Field holding job preferences to show
     */
    ProfileServiceItemModelBuilder jobPreferenceList(List<JobPreferenceResponse> jobPreferenceList);

    /**
     * The category name of the service.
     *
     * @param categoryName Field holding category name to show
     */
    ProfileServiceItemModelBuilder categoryName(String categoryName);

    /**
     * Whether the item is shown from the pro search.
     */
    ProfileServiceItemModelBuilder fromProSearch(boolean isFromProSearch);

    /**
     * The id must stay the same for one service across builds and be unique among the models of
     * one controller. The overloads below merge their parts into a single id.
     */
    ProfileServiceItemModelBuilder id(long id);

    ProfileServiceItemModelBuilder id(long id1, long id2);

    ProfileServiceItemModelBuilder id(CharSequence key);

    ProfileServiceItemModelBuilder id(CharSequence key1, long id);

    ProfileServiceItemModelBuilder id(CharSequence key1, CharSequence... key2Args);

    ProfileServiceItemModelBuilder id(Number... ids);

    /**
     * Replaces the default layout. The new layout has to offer the views the holder expects.
     */
    ProfileServiceItemModelBuilder layout(int layoutRes);

    /**
     * These listeners receive this model and its holder, so they can read the service fields that
     * were set.
     */
    ProfileServiceItemModelBuilder onBind(OnModelBoundListener<ProfileServiceItemModel_, ProfileServiceItemModel.Holder> listener);

    ProfileServiceItemModelBuilder onUnbind(OnModelUnboundListener<ProfileServiceItemModel_, ProfileServiceItemModel.Holder> listener);

    ProfileServiceItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProfileServiceItemModel_, ProfileServiceItemModel.Holder> listener);

    ProfileServiceItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ProfileServiceItemModel_, ProfileServiceItemModel.Holder> listener);

    /**
     * Decides how many grid columns the item spans. It has effect only in a grid.
     */
    ProfileServiceItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
