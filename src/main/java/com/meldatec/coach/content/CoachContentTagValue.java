package com.meldatec.coach.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The interface for populating a content text object with a tag value.
 *
 */
@Target(value = {ElementType.METHOD})
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CoachContentTagValue
{
   enum TagValueType
   {
      CONTENT_ID, CONTENT
   }

   String tagName();

   // If left out, the tag value type is CONTENT rather than CONTENT_ID. The marker is kept at
   // runtime.
   TagValueType tagValueType() default TagValueType.CONTENT;
}
