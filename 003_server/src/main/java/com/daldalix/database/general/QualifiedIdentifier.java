package com.daldalix.database.general;

import java.io.Serializable;

/**
 * Name of a database object qualified by its schema, sent by copy.
 */
public class QualifiedIdentifier implements Serializable {

  private static final long serialVersionUID = 1L;

  public String schema;
  public String name;

  public QualifiedIdentifier(String schema, String name) {
    this.schema = schema;
    this.name = name;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  public boolean equals(Object object) {
    if (!(object instanceof QualifiedIdentifier))
      return false;
    QualifiedIdentifier other = (QualifiedIdentifier) object;
    return java.util.Objects.equals(schema, other.schema) && java.util.Objects.equals(name, other.name);
  }

  public int hashCode() {
    return java.util.Objects.hash(schema, name);
  }

  /**
   * schema.name, or the name alone when there is no schema.
   */
  public String toString() {
    return schema == null ? name : schema + "." + name;
  }
}
