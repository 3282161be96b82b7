package jp.co.jalralio.youko.activity

class TopActivityOnCreate38_2(private val outer: TopActivityOnCreate38) : () -> Unit{
    /**
     * Clears the busy flag after the fade-in, allowing the next refresh.
     */
    override operator fun invoke() { outer.isOnayamiRefleshing.element = false }
}
