/*
 * Tutorial progress: AppState starts at DEFAULT, and FINISHED is the only other value.
 */
package com.mitanix.baseapp.domain.entity

enum class TutorialState { DEFAULT, FINISHED }
