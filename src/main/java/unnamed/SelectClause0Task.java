/*
 * A deferred task that, when invoked, passes the owner's SelectCore and its block to the clause's
 * registerSelectClause0, then returns the unit value.
 */
package unnamed;

public final class SelectClause0Task extends Lambda
        implements Function0 {
    public SelectClause0Task(SelectClause0 c, DeferredSelectBuilder o, Function1 b) {
        super(0);
        clause = c;
        owner = o;
        block = b;
    }

    public final void register() {
        SelectClause0 c = this.clause;
        // The core is fetched from the owner at run time, not stored when the task is built.
        SelectCore selectChannel = owner.getChannel();
        c.registerSelectClause0(selectChannel, this.block);
    }
    @Override
    public Object invoke() {
        this.register();
        return UnitValue.instance;
    }
    public final  SelectClause0 clause;
    public final  DeferredSelectBuilder owner;
    public final Function1 block;
}
