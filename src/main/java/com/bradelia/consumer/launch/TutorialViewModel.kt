/*
 * Holds the tutorial's current page index, starting at 0, as LiveData for the activity to observe,
 * and stores tutorial completion in shared preferences when finished.
 */
package com.bradelia.consumer.launch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bradelia.consumer.common.ISharedPreferenceManager

class TutorialViewModel(private val sharedPreferenceManager: ISharedPreferenceManager) : ViewModel() {
    val page: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        this.value = 0
    }

    fun pageChanged(pos: Int) {
        page.value = pos
    }

    fun pageFinish() {
        sharedPreferenceManager.saveLaunchTutorial()
    }
}
