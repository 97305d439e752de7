package com.ralvilix.core.presentation.order.components
