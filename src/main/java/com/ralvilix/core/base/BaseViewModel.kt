package com.ralvilix.core.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
