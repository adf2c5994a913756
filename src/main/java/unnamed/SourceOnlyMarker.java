package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With source retention the marker does not reach class files. The empty Java target list allows
 * no Java use, leaving only Kotlin type uses.
 */
@MustBeDocumented @KotlinRetention(AnnotationRetention.SOURCE)
@Documented @Retention(RetentionPolicy.SOURCE)
@Target({})
@KotlinTarget(allowedTargets = {AnnotationTarget.TYPE})
public @interface SourceOnlyMarker {
}
