package com.ralvilix.core.presentation.shop.components

/** Where an ExpandableLayout is: at rest closed or open, or moving between the two. */
enum class ExpansionLayoutState { COLLAPSED, COLLAPSING, EXPANDING, EXPANDED }
