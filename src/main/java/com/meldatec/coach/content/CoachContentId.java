package com.meldatec.coach.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation marker to indicate that this entity identifies content within a business object.
 *
 */
@Target(value = {ElementType.METHOD})
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CoachContentId
{
  // Name of the method that is given the text for this content id. The marker is kept at runtime
  // for reflection.
  String setTextMethod();
}
