/*
 * One skill: the fields of its SKILL.md front matter, the folder name as its id, and the
 * instructions that follow the front matter.
 */
package scan

data class Skill(
    val id: String,
    val name: String,
    val description: String,
    val version: String,
    val author: String,
    val tags: List<String>,
    val instructions: String,
)
