/*
 * A deferred task for a SelectClause2 clause. Invoking it passes the owner's SelectCore, the
 * stored parameter and the block to registerSelectClause2, then returns the unit value.
 */
package unnamed;

public final class SelectClause1Task extends Lambda implements Function0 {
    public SelectClause1Task(SelectClause2 c, DeferredSelectBuilder o, Object a, Function2 b) {
        super(0);
        clause = c;
        owner = o;
        param = a;
        block = b;
    }
    public final void register() {
        SelectClause2 c = this.clause;
        SelectCore selectChannel = owner.getChannel();
        // The parameter is forwarded unchanged, null included, exactly as given to
        // DeferredSelectBuilder.invoke.
        Object p = this.param;
        Function2 b = this.block;
        c.registerSelectClause2(selectChannel, p, b);
    }
    @Override
    public Object invoke() {
        this.register();
        return UnitValue.instance;
    }
    public final  SelectClause2 clause;
    public final  DeferredSelectBuilder owner;
    public final  Object param;
    public final Function2 block;
}
