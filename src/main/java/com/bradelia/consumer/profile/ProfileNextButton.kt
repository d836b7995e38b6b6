package com.bradelia.consumer.profile

/**
 * this enum is used to know which next button to show on the profile
 */
enum class ProfileNextButton {
    PRICE,
    CHAT,
    WAITING,
    QUOTE,
    /**
     * The Builder uses this when no next button is chosen.
     */
    NONE
}
