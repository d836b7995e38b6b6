/*
 * Wraps a title and its list of subgenre categories as one collapsible group for an expandable
 * recycler view.
 */
package com.bradelia.consumer.main.lookfor

import com.sydetec.pro_app.lib.model.quote_categories.QuoteCategorySubGenreData
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

class AllSubgenreGroup(title: String, items: List<QuoteCategorySubGenreData.Category>) :
    ExpandableGroup<QuoteCategorySubGenreData.Category>(title, items)
