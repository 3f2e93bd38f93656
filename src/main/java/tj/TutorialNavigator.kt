package tj

/**
 * Navigation out of the tutorial.
 */
interface TutorialNavigator {
    fun openTutorial()

    fun openWelcome()

    fun openHomeLanding()
}
