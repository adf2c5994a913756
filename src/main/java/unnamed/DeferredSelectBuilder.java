/*
 * Gathers select clauses as deferred tasks and later registers them against one SelectCore. Each
 * clause overload and onTimeout wraps its clause and block in a Function0 appended to tasks.
 * runSelect then runs every task unless the core is already selected, and returns the core's
 * result. Clauses must be added before runSelect. Failures from registration or from
 * closeWithCause are passed to the core's fail.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

@m92
public final class DeferredSelectBuilder<R> implements SelectBuilder<R> {
    @NotNull
    public final ArrayList<Function0<UnitValue>> tasks = new ArrayList();
    @NotNull
    public final SelectCore<R> channel;

    public DeferredSelectBuilder(@NotNull Continuation<? super R> cont) {
        // The SelectCore wraps the caller's continuation, and every task reaches it through
        // getChannel.
        this.channel = new SelectCore<>(cont);
    }

    @NotNull
    public final SelectCore<R> getChannel() {
        return this.channel;
    }

    @Override
    public <P, Q> void invoke(@NotNull SelectClause2<? super P, ? extends Q> clause,
                              P param,
                              @NotNull Function2<? super Q, ? super Continuation<? super R>, ?> block) {
        this.tasks.add((Function0<UnitValue>)(new SelectClause1Task(clause, this, param, block)));
    }

    @m92
    public final void closeWithCause(@NotNull Throwable e) {
        this.channel.fail(e);
    }

    /**
     * Registers all collected clauses in random order, unless a clause was already selected,
     * and returns the select result.
     */
    @m92
    @Nullable
    public final Object runSelect() {
        if (!this.channel.isSelected()) {
            try {
                // Shuffling works in place, so after runSelect the tasks list no longer keeps the
                // order in which clauses were added.
                Collections.shuffle(tasks);
                Iterator iterator = this.tasks.iterator();

                while(iterator.hasNext()) {
                    ((Function0)iterator.next()).invoke();
                }
            } catch (Throwable e) {
                // A throwing task stops the remaining registrations; the error goes to the
                // SelectCore, and its result is still returned below.
                this.channel.fail(e);
            }
        }

        return this.channel.getResult();
    }

    @Override
    public <P, Q> void invoke(@NotNull SelectClause2<? super P, ? extends Q> clause, @NotNull Function2<? super Q, ? super Continuation<? super R>, ?> block) {
        // This overload delegates to the interface's default implementation instead of adding a
        // task directly.
        SelectBuilder.DefaultImpls.invoke(this, clause, block);
    }

    @Override
    public void onTimeout(final long timeMillis, @NotNull final Function1<? super Continuation<? super R>, ?> block) {
        // The local task captures timeMillis and block, so the timeout is registered together with
        // the other clauses during runSelect.
        final class TimeoutTask extends Lambda implements Function0 {
            TimeoutTask() {
                super(0);
            }

            public final void register() {
                DeferredSelectBuilder.this.channel.onTimeout(timeMillis, block);
            }

            @Override
            public Object invoke() {
                this.register();
                return UnitValue.instance;
            }
        }
        this.tasks.add((Function0) (new TimeoutTask()));
    }

    @NotNull
    public final ArrayList<Function0<UnitValue>> getTasks() {
        return this.tasks;
    }

    @Override
    public void invoke(@NotNull SelectClause0 clause, @NotNull Function1<? super Continuation<? super R>, ?> block) {
        this.tasks.add((Function0)(new SelectClause0Task(clause, this, block)));
    }

    @Override
    public <Q> void invoke(@NotNull SelectClause1<? extends Q> clause, @NotNull Function2<? super Q, ? super Continuation<? super R>, ?> block) {
        this.tasks.add((Function0)(new SelectClauseTask((SelectClause1) clause, this, block)));
    }
}
