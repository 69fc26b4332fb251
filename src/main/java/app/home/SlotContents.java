package app.home;

/**
 * Each holder pairs one SlotLambda singleton with its own fixed int. SlotLambda slots 1 and 3 use
 * slotContent0 and slotContent2.
 */
public abstract class SlotContents {

    public static final V.a_2 slotContent0 = new V.a_2(250288336, SlotLambda.screenContentA, false);


    public static final V.a_2 slotContent1 = new V.a_2(-1517497794, SlotLambda.screenContentB, false);


    public static final V.a_2 slotContent2 = new V.a_2(-720002671, SlotLambda.screenContentC, false);


    public static final V.a_2 slotContent3 = new V.a_2(1807178495, SlotLambda.screenContentD, false);

}
