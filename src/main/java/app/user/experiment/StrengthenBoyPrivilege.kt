package app.user.experiment

/**
 * The user's group in the "strengthen boy privilege" experiment.
 */
object StrengthenBoyPrivilege {
    @JvmStatic
    fun getStrengthen(): String? = UserExperiments.strengthenBoyPrivilege
}
