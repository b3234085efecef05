package app.tools

import app.crew.agent.Tool

/** Holds the tool that a call made through it runs (source); ModelFetchLambda resolves its params there. */
class ToolComponentHolder(val source: Tool)
