package app.agent
