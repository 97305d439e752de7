package com.ralvilix.mns.component.home
