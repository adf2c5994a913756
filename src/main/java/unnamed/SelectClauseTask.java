/*
 * A deferred task for a SelectClause1 clause. Invoking it passes the owner's SelectCore and the
 * block to registerSelectClause1, then returns the unit value.
 */
package unnamed;

public final  class SelectClauseTask extends Lambda implements Function0 {
    public SelectClauseTask(SelectClause1 c, DeferredSelectBuilder o, Function2 b) {
        super(0);
        clause = c;
        owner = o;
        block = b;
    }
    public final void register() {
        SelectClause1 c = this.clause;
        Function2 b = this.block;
        // The core comes from the owner when the task runs inside runSelect.
        c.registerSelectClause1(owner.getChannel(), b);
    }

    @Override
    public Object invoke() {
        this.register();
        return UnitValue.instance;
    }
    public final  SelectClause1 clause;
    public final  DeferredSelectBuilder owner;
    public final  Function2 block;
}
