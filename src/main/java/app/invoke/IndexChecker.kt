package app.invoke

/** Looks up the list element at an index; kind 12 returns it as an Int, every other kind returns null. */
internal class IndexChecker(directBlocks: Int, list: List<*>) :
    Function1<Int, Any?> {
    private val directBlocks: Int
    private val list: List<*>

    override operator fun invoke(index: Int): Any? {
        if (directBlocks == 12) {
            // Throws ClassCastException if the element is not an Int.
            return this.list[index] as Int
        }
        // Still read so that an out-of-range index throws for every kind.
        this.list[index]
        return null
    }

    init {
        this.directBlocks = directBlocks
        this.list = list
    }
}
